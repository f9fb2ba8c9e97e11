/*
 * Supplies HTTP headers for a request, chosen by its description string.
 */
package com.ixraro.mgp.sdk.network.interfaces;

import java.util.Map;

public interface RequestHeaders {
	/**
	 *
	 * @param description 传入请求的tag,以便区分不同的请求
	 */
	Map<String,String> getHeaders(String description);
}
