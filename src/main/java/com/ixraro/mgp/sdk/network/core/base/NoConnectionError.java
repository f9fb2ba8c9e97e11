/*
 * Error raised when no network is available, optionally wrapping the underlying cause.
 */
package com.ixraro.mgp.sdk.network.core.base;

/**
 * 无可用网络
 */
public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
