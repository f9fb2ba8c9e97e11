package com.ixraro.mgp.sdk.network.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PathHelper {

    private static final String CHARSET = "UTF-8";

    /**
     * Joins the parameters as k1=v1&k2=v2 in the map's own order. With urlEncode set each value
     * is URL-encoded in UTF-8 (the form that goes into a URL); without it the values stay as they
     * are (the form that is signed).
     */
    public static String buildPath(Map<String, Object> spellParams, boolean urlEncode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : spellParams.entrySet()) {
            if (builder.length() != 0) {
                builder.append("&");
            }
            String value = String.valueOf(entry.getValue());
            if (urlEncode) {
                try {
                    value = URLEncoder.encode(value, CHARSET);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder.append(entry.getKey()).append("=").append(value);
        }
        return builder.toString();
    }
}
