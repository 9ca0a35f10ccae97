/*
 * Shares one click listener class across the profile screen's buttons. The kind given at
 * construction picks which static ProfileFragment handler receives the fragment and the clicked
 * view.
 */
package profile.listeners;

import android.view.View;

import com.belnolor.coins.features.profile.ProfileFragment;

public final class ProfileFragmentClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileFragmentClickListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind){
            case 0: ProfileFragment.onBackClick(fragment, v); break;
            case 1: ProfileFragment.onEditClick(fragment, v); break;
            case 2: ProfileFragment.onBuyClick(fragment, v); break;
            case 3: ProfileFragment.onSettingsClick(fragment, v); break;
            case 4: ProfileFragment.onShareClick(fragment, v); break;
            case 5: ProfileFragment.onPhotoClick(fragment, v); break;
            // Kind 6 and any other value outside 0 to 5 fall back to the save handler.
            default: ProfileFragment.onSaveClick(fragment, v); break;
        }
    }
}
