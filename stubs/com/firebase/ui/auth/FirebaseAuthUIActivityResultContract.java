// Stand-in for FirebaseUI Auth (not served here): launches the sign-in screen and reads its result.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;

public class FirebaseAuthUIActivityResultContract
        extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        // Sets the target here; FirebaseUI returns the input intent unchanged.
        return new Intent(input).setClass(context, KickoffActivity.class);
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        return new FirebaseAuthUIAuthenticationResult(resultCode, IdpResponse.fromResultIntent(intent));
    }
}
