package com.ixraro.mgp.sdk.network.core.base;

import java.util.Collections;
import java.util.Map;

/**
 * Cache metadata of a response. No disk cache is kept: an entry only travels with the
 * {@link Response} it was parsed from.
 */
public interface Cache {

    /**
     * The data and headers of a response.
     */
    public static class Entry {
        /** The response's data. */
        public byte[] data;

        /** Immutable response headers as received from server; must be non-null. */
        public Map<String, String> responseHeaders = Collections.emptyMap();
    }
}
