/*
 * Runs each request as one HTTP exchange over HttpURLConnection and turns the outcome into a
 * NetworkResponse or a thrown VolleyError. performRequest drives a loop of attempts:
 * openConnection sets up the connection, adds the headers and sends any body, then readHeaders and
 * readBody collect the reply before the status is checked. Failures that are timeouts or 401/403
 * statuses go to attemptRetryOnException, which either returns, so the loop runs again on a new
 * connection, or rethrows the retry policy's error. Every other outcome returns or throws out of
 * the loop, and each attempt's connection is disconnected in the finally block.
 */
package com.ixraro.mgp.sdk.network.core.base.toolbox;

import com.ixraro.mgp.sdk.network.core.base.AuthFailureError;
import com.ixraro.mgp.sdk.network.core.base.Network;
import com.ixraro.mgp.sdk.network.core.base.NetworkResponse;
import com.ixraro.mgp.sdk.network.core.base.NoConnectionError;
import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.base.Request.Method;
import com.ixraro.mgp.sdk.network.core.base.RetryPolicy;
import com.ixraro.mgp.sdk.network.core.base.ServerError;
import com.ixraro.mgp.sdk.network.core.base.TimeoutError;
import com.ixraro.mgp.sdk.network.core.base.VLog;
import com.ixraro.mgp.sdk.network.core.base.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A network performing Volley requests over {@link HttpURLConnection}.
 * <p>
 * A 2xx status gives a {@link NetworkResponse}; 401 and 403 give {@link AuthFailureError}, any
 * other status {@link ServerError}, both carrying the response; no response at all gives
 * {@link NoConnectionError}, and a socket timeout {@link TimeoutError}. Timeouts and auth
 * failures are retried as the request's {@link RetryPolicy} allows.
 * </p>
 */
public class BasicNetwork implements Network {

    /**
     * Used only by writeBody, as the request header that names the body's content type.
     */
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Each pass is one attempt; a pass ends in a return or a throw, except when
        // attemptRetryOnException returns normally and the loop sends the request again.
        while (true) {
            HttpURLConnection connection = null;
            // Stays 0 until getResponseCode succeeds, which lets the IOException handler tell a
            // failure with no status from an error status.
            int statusCode = 0;
            byte[] data = null;
            // Starts empty rather than null, so a NetworkResponse built after an early failure
            // still has a headers map.
            Map<String, String> headers = Collections.emptyMap();
            try {
                // AuthFailureError from building headers or body is not caught below and leaves
                // the loop at once; connection is then still null, so finally skips disconnect.
                connection = openConnection(request);
                // A timeout or I/O failure here leaves statusCode at 0.
                statusCode = connection.getResponseCode();
                if (statusCode == -1) {
                    // -1 is returned when the response is not valid HTTP.
                    throw new IOException("Could not retrieve response code from HttpUrlConnection.");
                }
                // Headers and body are read before the status check, so a 404 or 500 still carries
                // them into the ServerError or AuthFailureError.
                headers = readHeaders(connection);
                data = readBody(request, connection, statusCode);
                // Any status outside 2xx, such as 304 or 404, goes to the IOException handler with
                // statusCode already set.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("Unexpected response code " + statusCode);
                }
                return new NetworkResponse(statusCode, data, headers);
            } catch (SocketTimeoutException e) {
                // A connect or read timeout: if the policy allows another try the loop repeats,
                // otherwise its error propagates.
                attemptRetryOnException("socket", request, new TimeoutError());
            } catch (MalformedURLException e) {
                // The catches for IOException subclasses come before the IOException one; a bad
                // URL becomes an unchecked exception and is never retried.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // Zero means the exchange failed before any status was read, for example while
                // connecting or writing the body.
                if (statusCode == 0) {
                    throw new NoConnectionError(e);
                }
                VLog.d("Unexpected response code %d for %s", statusCode, request.getUrl());
                // data is still null here when the status was read but reading the body failed;
                // that holds even for a 200, which then ends as a ServerError.
                NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers);
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                        || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    // For 401 or 403 the request goes back through the retry policy, like a
                    // timeout.
                    attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
                } else {
                    // Every other status, such as 404 or 500, ends the loop with no retry.
                    throw new ServerError(networkResponse);
                }
            } finally {
                // Runs on return, throw and retry alike, so every attempt releases its connection
                // before the next one opens.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Attempts to prepare the request for a retry. If there are no more attempts remaining in the
     * request's retry policy, a timeout exception is thrown.
     */
    private static void attemptRetryOnException(String logPrefix, Request<?> request,
            VolleyError exception) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before retry is called, so both markers record the timeout of the attempt that just
        // failed.
        int oldTimeout = request.getTimeoutMs();
        try {
            // retry either returns, allowing another attempt, or throws once attempts run out; the
            // error it throws is what the caller receives.
            retryPolicy.retry(exception);
        } catch (VolleyError e) {
            request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
    }

    private static HttpURLConnection openConnection(Request<?> request)
            throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // One value bounds both the connect and each read, and it is read again on every attempt.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // No response cache, so each attempt reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // addRequestProperty appends to any value already set for the name rather than replacing
        // it.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST:
                // The request's post body decides: with one it is a POST, without one a GET.
                byte[] postBody = request.getPostBody();
                // With no post body the method is left at HttpURLConnection's default, which is
                // GET.
                if (postBody != null) {
                    connection.setRequestMethod("POST");
                    writeBody(connection, request.getPostBodyContentType(), postBody);
                }
                break;
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            case Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, request);
                break;
            case Method.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Method.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Method.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case Method.PATCH:
                connection.setRequestMethod("PATCH");
                addBodyIfExists(connection, request);
                break;
            // An unknown method is an unchecked error that performRequest does not catch.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        return connection;
    }

    private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // POST, PUT or PATCH with a null body send neither a body nor a Content-Type header.
        byte[] body = request.getBody();
        if (body != null) {
            writeBody(connection, request.getBodyContentType(), body);
        }
    }

    private static void writeBody(HttpURLConnection connection, String contentType, byte[] body)
            throws IOException {
        // Output must be enabled and the Content-Type added before getOutputStream, because the
        // request headers are sent when the connection opens.
        connection.setDoOutput(true);
        connection.addRequestProperty(HEADER_CONTENT_TYPE, contentType);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(body);
        out.close();
    }

    /** The response headers, one value per name (the last one the connection gives). */
    private static Map<String, String> readHeaders(HttpURLConnection connection) {
        // getHeaderFields includes the status line under a null key, which the null check below
        // drops; for Set-Cookie given as a then b, only b is kept.
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(header.getValue().size() - 1));
            }
        }
        return headers;
    }

    /**
     * The body of the response, from the error stream for an error status; empty when there is
     * none (HEAD, 1xx, 204, 304).
     */
    private static byte[] readBody(Request<?> request, HttpURLConnection connection, int statusCode)
            throws IOException {
        // These replies carry no body by definition, so no stream is opened.
        if (request.getMethod() == Method.HEAD || (statusCode >= 100 && statusCode < 200)
                || statusCode == HttpURLConnection.HTTP_NO_CONTENT
                || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return new byte[0];
        }
        InputStream in;
        // getInputStream throws for a 4xx or 5xx status, and the error stream then holds that
        // response's body.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        // The error stream is null when the server sent no body, which gives an empty array rather
        // than null.
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies in 4096-byte chunks until read returns -1, so the whole body is held in
            // memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails; that IOException still reaches
            // performRequest.
            in.close();
        }
    }
}
