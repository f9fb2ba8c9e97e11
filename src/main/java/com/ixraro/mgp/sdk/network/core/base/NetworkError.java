/*
 * VolleyError for connection failures; the second constructor passes the underlying cause on.
 */
package com.ixraro.mgp.sdk.network.core.base;

/**
 * 网络链接错误
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
