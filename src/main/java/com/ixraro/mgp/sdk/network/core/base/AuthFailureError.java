/*
 * VolleyError for authorization failure; the second constructor hands the server's response to
 * VolleyError.
 */
package com.ixraro.mgp.sdk.network.core.base;

/**
 * 授权失败（HTTP 401 或 403）
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
        super();
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
