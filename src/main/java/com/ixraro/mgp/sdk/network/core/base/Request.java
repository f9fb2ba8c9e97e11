package com.ixraro.mgp.sdk.network.core.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /**
     * Supported request methods.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /** Default encoding for POST or PUT parameters. */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** Timing markers, recorded while {@link VLog#DEBUG} is on. */
    private final VLog.MarkerLog mEventLog = new VLog.MarkerLog();

    /** Lines added by {@link #addMarkerToLast(String)}, printed after the timing markers. */
    private final List<String> mLastMarkers = new ArrayList<String>();

    private final int mMethod;
    private final String mUrl;

    /** 请求的描述，NetworkCenter 以它为取消请求的依据 */
    private final String mDescription;

    private final Response.ErrorListener mErrorListener;

    private Integer mSequence;
    private RequestQueue mRequestQueue;
    private volatile boolean mCanceled = false;
    private final RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Object mTag;

    /**
     * @param method      the HTTP method, one of {@link Method}
     * @param url         URL to fetch
     * @param description 请求的描述
     * @param listener    error listener, or null to ignore errors
     */
    public Request(int method, String url, String description, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mDescription = description;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the tag that {@link RequestQueue#cancelAll(Object)} matches.
     */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** The socket timeout of the current attempt. */
    public final int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    /**
     * Adds an event to this request's event log; for debugging.
     */
    public void addMarker(String tag) {
        if (VLog.DEBUG) {
            mEventLog.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Adds a line (post data, headers, body) that is printed after the timing markers when the
     * request finishes; for debugging.
     */
    public void addMarkerToLast(String line) {
        if (VLog.DEBUG) {
            synchronized (mLastMarkers) {
                mLastMarkers.add(line);
            }
        }
    }

    /**
     * Notifies the request queue that this request has finished, and dumps the log.
     */
    void finish(String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        if (VLog.DEBUG) {
            mEventLog.add(tag, Thread.currentThread().getId());
            mEventLog.finish(this.toString());
            synchronized (mLastMarkers) {
                for (String line : mLastMarkers) {
                    VLog.d("%s", line);
                }
            }
        }
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    final void setSequence(int sequence) {
        mSequence = sequence;
    }

    /**
     * Mark this request as canceled. No callback will be delivered.
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * The body of a {@link Method#DEPRECATED_GET_OR_POST} request; null sends a GET.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    public byte[] getPostBody() throws AuthFailureError {
        return null;
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /**
     * Returns the raw POST, PUT or PATCH body to be sent, or null for none.
     *
     * @throws AuthFailureError in the event of auth failure
     */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    /**
     * Subclasses must implement this to parse the raw network response and return an
     * appropriate response type. This method will be called from a worker thread.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Subclasses can override this method to parse 'networkError' and return a more specific
     * error. It is called on a worker thread before the error is delivered.
     */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Subclasses must implement this to perform delivery of the parsed response to their
     * listeners. The given response is guaranteed to be non-null.
     */
    protected abstract void deliverResponse(T response);

    /**
     * Delivers error message to the ErrorListener that the Request was initialized with.
     */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Requests are served in the order they were added.
     */
    @Override
    public int compareTo(Request<T> other) {
        return this.mSequence - other.mSequence;
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + getUrl() + " " + mDescription + " " + mSequence;
    }
}
