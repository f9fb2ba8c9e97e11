package com.ixraro.mgp.sdk.network.core.base;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data and headers returned from {@link Network#performRequest(Request)}.
 */
@SuppressWarnings("serial")
public class NetworkResponse implements Serializable {

    /** HTTP 状态码 */
    public final int statusCode;

    /** 返回的数据，没有数据时为空数组 */
    public final byte[] data;

    /**
     * 返回的头信息。Header names are matched case-insensitively, so "Date" also finds the
     * lower-case "date" that HTTP/2 gives.
     */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data == null ? new byte[0] : data;
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            map.putAll(headers);
        }
        this.headers = Collections.unmodifiableMap(map);
    }
}
