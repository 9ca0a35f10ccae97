/*
 * Routes a dialog button click to a static ProfileEditActivity handler picked by the mode fixed at
 * construction, passing the activity, dialog and button code through unchanged.
 */
package com.belnolor.coins.features.profile;

import android.content.DialogInterface;

public final class ProfileEditClickListener  implements DialogInterface.OnClickListener{
    public final ProfileEditActivity activity;
    public final int mode;

    public ProfileEditClickListener(ProfileEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0: ProfileEditActivity.onBillingDialogConfirm(activity, dialog, which); break;
            // Mode 2 and every value other than 0 fall through to the review handler.
            case 2: default: ProfileEditActivity.onReviewDialogConfirm(activity, dialog, which); break;
        }
    }
}
