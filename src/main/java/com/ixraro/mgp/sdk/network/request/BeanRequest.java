/*
 * Builds an HTTP request whose body, content type and result handling are driven by one
 * OnNetworkCallBack. The private constructor takes the method and at most one parameter form: a
 * JSON object or array sent as JSON, a string map sent form-encoded, or none for GET.
 * parseNetworkResponse decodes the response body, passes any Date header to ServerDate and lets
 * the callback's onResultParser build the result, which deliverResponse hands to an
 * OnResultListener. Failures go through the OnErrorListener given to the superclass, after
 * parseNetworkError turns a 400 response into a BusinessError. Headers come from an optional
 * RequestHeaders that must be set before the headers are read.
 */
package com.ixraro.mgp.sdk.network.request;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.network.core.ServerDate;
import com.ixraro.mgp.sdk.network.core.base.AuthFailureError;
import com.ixraro.mgp.sdk.network.core.base.Cache;
import com.ixraro.mgp.sdk.network.core.base.NetworkResponse;
import com.ixraro.mgp.sdk.network.core.base.ParseError;
import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.base.Response;
import com.ixraro.mgp.sdk.network.core.base.VLog;
import com.ixraro.mgp.sdk.network.core.base.VolleyError;
import com.ixraro.mgp.sdk.network.core.base.toolbox.HttpHeaderParser;
import com.ixraro.mgp.sdk.network.core.error.BusinessError;
import com.ixraro.mgp.sdk.network.core.listener.OnErrorListener;
import com.ixraro.mgp.sdk.network.core.listener.OnResultListener;
import com.ixraro.mgp.sdk.network.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.network.interfaces.callback.OnNetworkCallBack;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BeanRequest extends Request {
    protected static final String PROTOCOL_CHARSET = "utf-8";
    // Per-instance formatter for the create and complete time markers; format receives either a
    // long millisecond value or a Date.
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss SSS");
    private final OnNetworkCallBack onNetworkCallBack;
    private static final String PROTOCOL_CONTENT_TYPE_FORM = String
            .format("application/x-www-form-urlencoded");
    private static final String PROTOCOL_CONTENT_TYPE_DEFAULT = String
            .format("application/json; charset=%s", PROTOCOL_CHARSET);
    private Response.Listener<Object> mListener;
    // Encoded body text; stays null when no parameters are given, so getBody returns null.
    private String mRequestBody;
    // Content type chosen with the body; null falls back to the JSON type in getBodyContentType.
    private String mProtocolContent;

    // Optional; when null, getHeaders returns an empty map.
    private RequestHeaders requestHeaders;

    public BeanRequest(String url, String tag, OnNetworkCallBack onNetWorkResult) {
        this(Method.GET, url, tag, null, null, null, onNetWorkResult);
    }

    public BeanRequest(String url, String tag, Map<String, String> params,
                       OnNetworkCallBack onNetWorkResult) {
        this(Method.POST, url, tag, null, null, params, onNetWorkResult);
    }

    public BeanRequest(String url, String tag, JSONArray params, OnNetworkCallBack onNetWorkResult) {
        this(Method.POST, url, tag, null, params, null, onNetWorkResult);
    }

    public BeanRequest(String url, String tag, JSONObject params,
                       OnNetworkCallBack onNetWorkResult) {
        this(Method.POST, url, tag, params, null, null, onNetWorkResult);
    }

    // Only the first non-null parameter form is used, checked in the order JSON object, JSON
    // array, map.
    @SuppressWarnings({"unchecked", "deprecation"})
    private BeanRequest(int method, String url, String tag,
                        JSONObject jsonObjectParams, JSONArray jsonArrayParams,
                        Map<String, String> params, OnNetworkCallBack onNetWorkResult) {
        // The error listener must go to the superclass constructor, while the result listener is
        // kept locally for deliverResponse; both share the tag and callback.
        super(method, url, tag, new OnErrorListener(tag, onNetWorkResult));
        mListener = new OnResultListener(tag, onNetWorkResult);
        this.onNetworkCallBack = onNetWorkResult;
        setTag(tag);
        if (jsonObjectParams != null) {
            mRequestBody = jsonObjectParams.toString();
            mProtocolContent = PROTOCOL_CONTENT_TYPE_DEFAULT;
        } else if (jsonArrayParams != null) {
            mRequestBody = jsonArrayParams.toString();
            mProtocolContent = PROTOCOL_CONTENT_TYPE_DEFAULT;
        } else if (params != null) {
            // Keys are appended as they are and only values are URL-encoded, in the map's
            // iteration order, so {a="x y", b="1"} may become "a=x+y&b=1".
            Iterator it = params.entrySet().iterator();
            StringBuilder encodedParams = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it
                        .next();
                // The separator goes before every entry except the first, so the body never starts
                // or ends with "&".
                if (encodedParams.length() != 0) {
                    encodedParams.append("&");
                }
                encodedParams.append(entry.getKey());
                encodedParams.append("=");
                try {
                    encodedParams.append(URLEncoder.encode(entry.getValue(),
                            PROTOCOL_CHARSET));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            mRequestBody = encodedParams.toString();
            mProtocolContent = PROTOCOL_CONTENT_TYPE_FORM;
        }
        String methodString;
        switch (method) {
            case Method.DEPRECATED_GET_OR_POST:
                methodString = "DEPRECATED_GET_OR_POST";
                break;
            case Method.GET:
                methodString = "GET";
                break;
            case Method.POST:
                methodString = "POST";
                // Only POST records the body, and it is recorded even when it is null.
                addMarkerToLast("PostData=" + mRequestBody);
                break;
            case Method.PUT:
                methodString = "PUT";
                break;
            case Method.DELETE:
                methodString = "DELETE";
                break;
            case Method.HEAD:
                methodString = "HEAD";
                break;
            case Method.OPTIONS:
                methodString = "OPTIONS";
                break;
            case Method.TRACE:
                methodString = "TRACE";
                break;
            case Method.PATCH:
                methodString = "PATCH";
                break;
            default:
                methodString = "UnKnow";
                break;
        }
        // An empty or null tag is shown as "not set description" in the marker.
        addMarker("create-request:"
                + (TextUtils.isEmpty(tag) ? "not set description" : tag)
                + "  Method:" + methodString);
        addMarker("create-request:Time="
                + dateFormat.format(System.currentTimeMillis()));
    }
    public OnNetworkCallBack getOnNetworkCallBack() {
        return onNetworkCallBack;
    }

    public RequestHeaders getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(RequestHeaders requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    protected void deliverResponse(Object bean) {
        addMarker("complete-request:Time="
                + dateFormat.format(new Date(System.currentTimeMillis())));
        mListener.onResponse(bean);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Unlike deliverResponse, the error is delivered first and the completion time is added
        // afterwards.
        super.deliverError(error);
        addMarker("complete-request:Time="
                + dateFormat.format(System.currentTimeMillis()));
    }

    // The legacy POST body methods delegate to the current ones, so both paths send the same bytes
    // and type.
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return mProtocolContent == null ? PROTOCOL_CONTENT_TYPE_DEFAULT : mProtocolContent;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = null;
        if(requestHeaders!=null)
            headers = requestHeaders.getHeaders(getDescription());
        addMarkerToLast("Request Headers=" + buildHeaders(headers));
        // A null map from the provider is replaced by an immutable empty map; a non-null map is
        // returned as given.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }
    @Override
    public byte[] getBody() {
        try {
            // The body is encoded as UTF-8; for GET requests it is null.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VLog.wtf("Unsupported Encoding while trying to getTag the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            addMarkerToLast("Response Headers=" + buildHeaders(response.headers));
            addMarkerToLast("Response Data:\n" + new String(response.data) + "\n");
            // Charset is read from the response headers with utf-8 passed as the fallback; the
            // logged copy above uses the platform default charset.
            String contentParam = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers,
                            PROTOCOL_CHARSET));
            Cache.Entry cacheEntry = HttpHeaderParser
                    .parseCacheHeaders(response);
            String serverTimeStr = response.headers.get("Date");
            // A missing Date header skips the server date sync; parsing continues either way.
            if (serverTimeStr!=null) {
                ServerDate.getInstance().syncServerDate(this, serverTimeStr);
            }
            Object result = onNetworkCallBack.onResultParser(getDescription(), contentParam);
            if (result == null) {
                addMarker("network-parse-bean-result:Error Result is NULL");
                throw new ParseError(new Throwable("Error Result is NULL"));
            }
            return Response.success(result, cacheEntry);
        } catch (ParseError pe) {
            return Response.error(pe);
        } catch (UnsupportedEncodingException uee) {
            addMarker("network-parse:UnsupportedEncodingException");
            return Response.error(new ParseError(uee));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError ex) {
        // A null networkResponse throws here and is caught below, so such errors are returned
        // unchanged.
        try {
            //判断业务错误
            switch (ex.networkResponse.statusCode) {
                // Only status 400 is rewritten into a BusinessError carrying the body text; every
                // other status passes through as is.
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    String errorResponse = new String(ex.networkResponse.data);
                    addMarkerToLast("Response Data:" + errorResponse);
                    ex = new BusinessError(ex.networkResponse, errorResponse);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ex;
    }

    // Renders each entry as "[key=value]" next to each other, or "NULL" for a null map; used only
    // for the log markers.
    private String buildHeaders(Map<String, String> headers) {
        if (headers != null) {
            StringBuilder builder = new StringBuilder();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                builder.append("[");
                builder.append(key + "=" + headers.get(key));
                builder.append("]");
            }
            return builder.toString();
        }
        return "NULL";
    }
}
