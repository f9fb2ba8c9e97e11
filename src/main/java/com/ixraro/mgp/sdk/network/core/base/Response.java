package com.ixraro.mgp.sdk.network.core.base;

/**
 * Encapsulates a parsed response for delivery.
 */
public class Response<T> {

    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        public void onResponse(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred.
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        // A null error here would give a response that isSuccess reports as successful.
        return new Response<T>(error);
    }

    /** 网络操作返回的结果数据 */
    public final T result;

    /** 网络访问结果对应的cache entry */
    public final Cache.Entry cacheEntry;

    /** 网络访问发生错误时返回的error */
    public final VolleyError error;

    /** 表示这是一个中间操作返回 */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on error being null, so a null result still counts as success.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * An error response always has a null result and a null cacheEntry.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
