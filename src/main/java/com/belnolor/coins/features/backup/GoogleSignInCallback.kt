package com.belnolor.coins.features.backup

/**
 * The answer of GoogleSignInManager and GoogleSignInManager2: the account name with a Drive client
 * ready for the backup, or the reason the sign-in failed.
 */
interface GoogleSignInCallback {
    fun onSignInSuccess(token: String?, driveServiceHelper: DriveServiceHelper?)

    fun onSignInFailed(e: Exception?)
}
