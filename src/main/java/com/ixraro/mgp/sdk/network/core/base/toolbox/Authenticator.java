package com.ixraro.mgp.sdk.network.core.base.toolbox;

import com.ixraro.mgp.sdk.network.core.base.AuthFailureError;

/**
 * Provides and invalidates auth tokens.
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an auth token.
     *
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided auth token.
     */
    public void invalidateAuthToken(String authToken);
}
