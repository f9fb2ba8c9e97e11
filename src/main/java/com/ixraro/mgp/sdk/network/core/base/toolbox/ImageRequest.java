package com.ixraro.mgp.sdk.network.core.base.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixraro.mgp.sdk.network.core.base.NetworkResponse;
import com.ixraro.mgp.sdk.network.core.base.ParseError;
import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.base.Response;

/**
 * A canned request for getting an image at a given URL and calling back with a decoded Bitmap.
 */
public class ImageRequest extends Request<Bitmap> {

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object sDecodeLock = new Object();

    private final Response.Listener<Bitmap> mListener;

    /**
     * @param url           URL of the image
     * @param listener      Listener to receive the decoded bitmap
     * @param errorListener Error listener, or null to ignore errors
     */
    public ImageRequest(String url, Response.Listener<Bitmap> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, url, errorListener);
        mListener = listener;
    }

    /**
     * Data that does not decode to a bitmap gives a {@link ParseError}.
     */
    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        synchronized (sDecodeLock) {
            try {
                byte[] data = response.data;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return Response.error(new ParseError());
                }
                return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            } catch (OutOfMemoryError e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        mListener.onResponse(response);
    }
}
