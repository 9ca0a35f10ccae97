// Stand-in for Google Identity Services (play-services-auth, sign-in service): an authorization request, the scopes it asks for.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class AuthorizationRequest {
    final List<Scope> requestedScopes;

    private AuthorizationRequest(List<Scope> requestedScopes) {
        this.requestedScopes = requestedScopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        /**
         * Accepts an empty list; Google Identity Services throws IllegalArgumentException for an
         * empty or null one.
         */
        public Builder setRequestedScopes(List<Scope> requestedScopes) {
            scopes.clear();
            scopes.addAll(requestedScopes);
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(new ArrayList<>(scopes));
        }
    }
}
