/*
 * Builds an image loader backed by its own request queue and an in-memory bitmap cache keyed by
 * URL. All state is static and is set up only by the first constructor call, so later instances
 * reuse the same queue, cache and loader whatever context they are given.
 */
package com.ixraro.mgp.sdk.network.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixraro.mgp.sdk.network.core.base.RequestQueue;
import com.ixraro.mgp.sdk.network.core.base.toolbox.ImageLoader;
import com.ixraro.mgp.sdk.network.core.base.toolbox.Volley;

public class NetworkImage {

    private static RequestQueue imageQueue;
    private static ImageLoader imageLoader;
    private static LruCache<String, Bitmap> lruCache;

    public NetworkImage(Context context) {
        if (imageQueue == null) {
            imageQueue = Volley.newRequestQueue(context);
            lruCache = new LruCache<String, Bitmap>(20971520);
            // This adapter lets ImageLoader read and store bitmaps in the shared LruCache, using
            // the URL as the key.
            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return lruCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    lruCache.put(url, bitmap);
                }
            };
            imageLoader = new ImageLoader(imageQueue, imageCache);
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
