/*
 * Signs a Google account in for Drive access and hands the caller a ready Drive helper through the
 * callback. ensureSignedIn first tries restoreIfPossible, which looks for a previously saved email
 * among the device's Google accounts, and only when that returns false does it start the
 * interactive Credential Manager flow in requestSignIn. That flow's response goes to handleSignIn,
 * which reads the email from the Google ID token, saves it for later restores and builds the same
 * kind of Drive client. The "email" entry in the private preferences file is the only state
 * linking the two paths.
 */
package com.belnolor.coins.features.backup

import android.accounts.Account
import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.core.content.edit
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.lifecycle.lifecycleScope
import com.belnolor.coins.data.remote.ServerManager
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import java.util.Collections
import kotlinx.coroutines.launch

class GoogleSignInManager(
    private val activity: ComponentActivity,
    private val serverClientId: String,
    private val callback: GoogleSignInCallback
) {

    /**
     * Created from the activity and used only by requestSignIn to show the account picker.
     */
    private val credentialManager = CredentialManager.create(activity)

    /**
     * Holds a single "email" key, written by saveEmail after an interactive sign-in and read by
     * restoreIfPossible.
     */
    private val prefs = activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE)

    /**
     * If restoring fails with an exception, the callback has already received onSignInFailed
     * before the interactive flow starts, so a failure can be followed by a success.
     */
    fun ensureSignedIn() {
        val restored = restoreIfPossible()
        if (!restored) {
            requestSignIn()
        }
    }

    fun requestSignIn() {
        // getCredential is a suspend function, so it runs in the activity's lifecycle scope and is
        // cancelled if that lifecycle is destroyed.
        activity.lifecycleScope.launch {
            try {
                val googleIdOption = GetGoogleIdOption.Builder()
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(false)
                    .build()

                val request = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()

                val response = credentialManager.getCredential(
                    context = activity,
                    request = request
                )
                handleSignIn(response)
            } catch (e: Exception) {
                callback.onSignInFailed(e)
            }
        }
    }

    fun restoreIfPossible(): Boolean {
        // No saved email means there is nothing to restore; this returns false without notifying
        // the callback.
        val email = prefs.getString("email", null) ?: return false
        return try {
            val accountManager = android.accounts.AccountManager.get(activity)
            val account = accountManager
                .getAccountsByType("com.google")
                .firstOrNull { it.name == email }

            // The saved account may have been removed from the device since it was stored;
            // returning false lets ensureSignedIn fall back to the picker.
            if (account == null) {
                Log.w("GoogleSignInManager", "Account $email not found on device.")
                return false
            }
            // DRIVE_FILE limits access to files this app created or opened.
            val credential = GoogleAccountCredential.usingOAuth2(
                activity, Collections.singleton(DriveScopes.DRIVE_FILE)
            )
            credential.selectedAccount = account
            val jsonFactory = GsonFactory.getDefaultInstance()
            val driveService = Drive.Builder(
                NetHttpTransport(),
                jsonFactory,
                credential
            ).setApplicationName("coins")
                .setRootUrl(ServerManager.route(Drive.DEFAULT_ROOT_URL)).build()
            val driveHelper = DriveServiceHelper(driveService)
            callback.onSignInSuccess(email, driveHelper)
            Log.d("GoogleSignInManager", "Restored Google account: $email")
            true
        } catch (e: Exception) {
            Log.e("GoogleSignInManager", "Failed to restore sign-in", e)
            callback.onSignInFailed(e)
            false
        }
    }
    private fun handleSignIn(result: GetCredentialResponse) {
        when (val credential = result.credential) {
            is CustomCredential -> {
                // Only Google ID token credentials are accepted; any other custom type falls to
                // the else branch.
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val tokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                        // The token credential's id is used as both the stored email and the
                        // account name.
                        val email = tokenCredential.id
                        // Saved before the client is built, so the next ensureSignedIn can restore
                        // without showing the picker.
                        saveEmail(email)
                        // The account is built directly from the email rather than looked up on
                        // the device as restoreIfPossible does.
                        val account = Account(email, "com.google")
                        val googleAccountCredential = GoogleAccountCredential
                            .usingOAuth2(activity, Collections.singleton(DriveScopes.DRIVE_FILE))
                            .apply {
                                selectedAccount = account
                            }
                        val jsonFactory = GsonFactory.getDefaultInstance()
                        val driveService = Drive.Builder(
                            NetHttpTransport(),
                            jsonFactory,
                            googleAccountCredential
                        ).setApplicationName("coins")
                .setRootUrl(ServerManager.route(Drive.DEFAULT_ROOT_URL)).build()
                        val driveServiceHelper = DriveServiceHelper(driveService)
                        callback.onSignInSuccess(email, driveServiceHelper)
                    } catch (e: GoogleIdTokenParsingException) {
                        callback.onSignInFailed(e)
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    callback.onSignInFailed(Exception("Unexpected type of custom credential"))
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                callback.onSignInFailed(Exception("Unexpected type of credential"))
            }
        }
    }
    private fun saveEmail(email: String) {
        prefs.edit { putString("email", email) }
    }
}
