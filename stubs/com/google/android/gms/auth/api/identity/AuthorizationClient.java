// Stand-in for Google Identity Services (play-services-auth, sign-in service): the authorization client, which grants the requested scopes at once.
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** No consent screen here: every request with scopes is granted with an access token made in this process. */
public final class AuthorizationClient {
    AuthorizationClient() {
    }

    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        if (request.requestedScopes.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "No scopes requested")));
        }
        return Tasks.forResult(new AuthorizationResult(UUID.randomUUID().toString()));
    }

    /** authorize hands out no pending intent, so no consent screen answers with a result in an intent. */
    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        throw new ApiException(new Status(CommonStatusCodes.CANCELED, "No authorization result in the intent"));
    }
}
