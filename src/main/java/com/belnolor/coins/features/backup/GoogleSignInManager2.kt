/*
 * Obtains Drive access through the Identity authorization API and builds a Drive client from the
 * returned OAuth access token. authorize requests the Drive file and app-data scopes; when they
 * are already granted it finishes at once through handleAuthorizationResult, otherwise it hands
 * the result carrying a pendingIntent to the caller's lambda. authorizeWithIntentLauncher supplies
 * a lambda that launches that consent screen through an ActivityResultLauncher. After consent, a
 * Drive client is produced only by passing the new AuthorizationResult to completeSignIn. Nothing
 * is kept between calls.
 */
package com.belnolor.coins.features.backup

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.belnolor.coins.data.remote.ServerManager
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.auth.http.HttpCredentialsAdapter
import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.GoogleCredentials

class GoogleSignInManager2(
    private val activity: ComponentActivity,
    private val callback: GoogleSignInCallback,
) {
    /**
     * When the launcher is null, only an error is logged and the callback is not notified.
     */
    fun authorizeWithIntentLauncher(launcher: ActivityResultLauncher<IntentSenderRequest>?) {
        authorize {
            if (it.pendingIntent != null) {
                if (launcher != null) {
                    // The pending intent's IntentSender is wrapped in an IntentSenderRequest so an
                    // activity-result launcher can start it and return the outcome.
                    launcher.launch(IntentSenderRequest.Builder(it.pendingIntent!!.intentSender).build())
                } else {
                    Log.e(
                        "GoogleSignInManager2",
                        "ActivityResultLauncher is null — cannot launch authorization intent"
                    )
                }
            } else {
                completeSignIn(it)
            }
        }
    }


    fun authorize(
        startAuthorizationIntent: (AuthorizationResult) -> Unit
    ) {
        // DRIVE_APPDATA adds access to the app's hidden application data folder alongside files
        // the app created.
        val requestedScopes = listOf(
            Scope(DriveScopes.DRIVE_FILE),
            Scope(DriveScopes.DRIVE_APPDATA),
        )
        val authorizationRequest = AuthorizationRequest.builder()
            .setRequestedScopes(requestedScopes)
            .build()


        // The request is asynchronous; the result arrives later in one of the two listeners below.
        Identity.getAuthorizationClient(activity)
            .authorize(authorizationRequest)
            .addOnSuccessListener {
                // A non-null pendingIntent means the user must still grant the scopes.
                if (it.pendingIntent != null) {
                    Log.d("GoogleSignInManager2", "Authorization requires user action")
                    startAuthorizationIntent(it)
                } else {
                    Log.d("GoogleSignInManager2", "Authorization already granted")
                    handleAuthorizationResult(it)
                }
            }.addOnFailureListener {
                Log.e("GoogleSignInManager2", "Failed to authorize", it)
                callback.onSignInFailed(it)
            }
    }

    /**
     * The callback is already notified inside completeSignIn. The return value is used only for
     * logging.
     */
    private fun handleAuthorizationResult(authorizeResult: AuthorizationResult) {
        val driveService = completeSignIn(authorizeResult)
        if (driveService != null) {
            Log.d("GoogleSignInManager2", "Authorization success, DriveService ready")
        }
    }

    fun completeSignIn(authorizationResult: AuthorizationResult): DriveServiceHelper? {
        // The result may carry no token, for example when consent is still pending; that case is
        // reported as a failure.
        val googleAccessToken: String? = authorizationResult.accessToken
        if (googleAccessToken == null) {
            Log.e("GoogleSignInManager2", "Access token is null")
            callback.onSignInFailed(Exception("Access token is null"))
            return null
        }

        return try {
            val credentialsAdapter =
                GoogleCredentials.create(AccessToken(googleAccessToken, null))
            // The adapter turns the google-auth credentials into a request initializer that the
            // Drive builder accepts and that authorizes each request.
            val httpCredentialsAdapter = HttpCredentialsAdapter(credentialsAdapter)
            val driveService = Drive.Builder(
                NetHttpTransport(),
                GsonFactory.getDefaultInstance(),
                httpCredentialsAdapter
            )
                .setApplicationName("coins")
                .setRootUrl(ServerManager.route(Drive.DEFAULT_ROOT_URL))
                .build()
            val driveHelper = DriveServiceHelper(driveService)
            // The fixed string "user" is passed where the other sign-in path passes an email.
            callback.onSignInSuccess("user", driveHelper)
            driveHelper
        } catch (e: Exception) {
            Log.e("GoogleSignInManager2", "Failed to create Drive service", e)
            callback.onSignInFailed(e)
            null
        }
    }

    companion object
}
