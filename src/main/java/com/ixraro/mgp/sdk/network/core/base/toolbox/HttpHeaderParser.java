package com.ixraro.mgp.sdk.network.core.base.toolbox;

import com.ixraro.mgp.sdk.network.core.base.Cache;
import com.ixraro.mgp.sdk.network.core.base.NetworkResponse;

import java.util.Map;

/**
 * Utility methods for parsing HTTP headers.
 */
public class HttpHeaderParser {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}: its data and headers. No
     * cache reads the entry, so its expiry is not worked out from the caching headers.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        return entry;
    }

    /**
     * Returns the charset specified in the Content-Type of this header, or the defaultCharset if
     * none can be found.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get(HEADER_CONTENT_TYPE);
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
