/*
 * Error for a server failure, optionally carrying the received network response.
 */
package com.ixraro.mgp.sdk.network.core.base;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

	public ServerError() {
		super();
	}
}
