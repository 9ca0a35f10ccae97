/*
 * Delivers an observed value to ProfileFragment as a string array, choosing the code or name
 * options handler by kind.
 */
package profile.listeners;

import androidx.lifecycle.Observer;

import com.belnolor.coins.features.profile.ProfileFragment;

public final class ProfileFragmentObserver implements Observer {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileFragmentObserver(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object object) {
        switch (kind){
            case 0:
                ProfileFragment.applyCodeOptions(fragment, (String[])object);
                break;
            case 2:
            // Kind 2 and anything other than 0 apply name options; every value must be a String[],
            // or the cast fails.
            default:
                ProfileFragment.applyNameOptions(fragment, (String[])object);
                break;
        }
    }
}
