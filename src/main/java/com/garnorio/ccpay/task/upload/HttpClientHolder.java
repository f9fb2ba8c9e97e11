/*
 * Creates one AndroidHttpClient lazily, on the first getInstance call, and returns that same
 * holder afterwards. The method is synchronized, so concurrent first calls build only one client.
 */
package com.garnorio.ccpay.task.upload;

import android.net.http.AndroidHttpClient;

/**
 * The one HTTP client the uploads share.
 */
final class HttpClientHolder {

    private static HttpClientHolder instance;

    AndroidHttpClient httpClient;

    private HttpClientHolder() {
        httpClient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));
    }

    static synchronized HttpClientHolder getInstance() {
        if (instance == null)
            instance = new HttpClientHolder();
        return instance;
    }
}
