package com.ixraro.mgp.sdk.network.core.base.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.network.core.base.RequestQueue;
import com.ixraro.mgp.sdk.network.core.base.Response;
import com.ixraro.mgp.sdk.network.core.base.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper that handles loading and caching images from remote URLs.
 * <p>
 * Images are looked up in the given {@link ImageCache} first; otherwise one request per URL goes
 * to the queue, and every caller waiting for that URL gets the result. Call {@link #get} and the
 * listeners on the main thread.
 * </p>
 */
public class ImageLoader {
    private final RequestQueue mRequestQueue;

    private final ImageCache mCache;

    /** The callers waiting for each cache key that is being fetched. */
    private final HashMap<String, List<ImageContainer>> mInFlightRequests =
            new HashMap<String, List<ImageContainer>>();

    /**
     * Simple cache adapter interface.
     */
    public interface ImageCache {
        public Bitmap getBitmap(String url);

        public void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Interface for the response handlers on image requests.
     * <p>
     * {@link #onResponse} is called once at once (isImmediate true), with the cached bitmap or
     * null, and, unless the bitmap was cached, again when it arrives; errors go to
     * {@link #onErrorResponse}.
     * </p>
     */
    public interface ImageListener extends Response.ErrorListener {
        public void onResponse(ImageContainer response, boolean isImmediate);
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * The default implementation of ImageListener which handles basic functionality of showing a
     * default image until the network response is received, at which point it will switch to
     * either the actual image or the error image.
     *
     * @param view              The imageView that the listener is associated with.
     * @param defaultImageResId Default image resource ID to use, or 0 if it doesn't exist.
     * @param errorImageResId   Error image resource ID to use, or 0 if it doesn't exist.
     */
    public static ImageListener getImageListener(final ImageView view,
            final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and
     * returns a bitmap container that contains all of the data relating to the request (as well
     * as the default image if the requested image is not available).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        final String cacheKey = getCacheKey(requestUrl);

        Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            ImageContainer container = new ImageContainer(cachedBitmap, imageListener);
            imageListener.onResponse(container, true);
            return container;
        }

        // Let the caller show its default image while the bitmap is fetched.
        ImageContainer imageContainer = new ImageContainer(null, imageListener);
        imageListener.onResponse(imageContainer, true);

        List<ImageContainer> waiting = mInFlightRequests.get(cacheKey);
        if (waiting != null) {
            // The same image is already being fetched: wait for that request.
            waiting.add(imageContainer);
            return imageContainer;
        }
        waiting = new ArrayList<ImageContainer>();
        waiting.add(imageContainer);
        mInFlightRequests.put(cacheKey, waiting);

        mRequestQueue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }));
        return imageContainer;
    }

    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        mCache.putBitmap(cacheKey, response);
        List<ImageContainer> waiting = mInFlightRequests.remove(cacheKey);
        if (waiting != null) {
            for (ImageContainer container : waiting) {
                container.mBitmap = response;
                container.mListener.onResponse(container, false);
            }
        }
    }

    private void onGetImageError(String cacheKey, VolleyError error) {
        List<ImageContainer> waiting = mInFlightRequests.remove(cacheKey);
        if (waiting != null) {
            for (ImageContainer container : waiting) {
                container.mListener.onErrorResponse(error);
            }
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        private Bitmap mBitmap;
        private final ImageListener mListener;

        ImageContainer(Bitmap bitmap, ImageListener listener) {
            mBitmap = bitmap;
            mListener = listener;
        }

        /** The bitmap, or null while it is being fetched. */
        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    /**
     * The cache key of an unscaled image: never null, even for a null URL.
     */
    private static String getCacheKey(String url) {
        return "#W0#H0" + url;
    }
}
