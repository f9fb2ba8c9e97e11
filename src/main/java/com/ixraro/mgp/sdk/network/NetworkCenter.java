/*
 * Single entry point for the network layer, built around one static instance that must be
 * initialized with a Context before anything else, since the request queue stays null until then.
 * Initialization creates the shared request queue, sets up the image loader holder and loads the
 * stored server clock offset. Requests are queued through execute and can be cancelled by tag, by
 * description string or by object identity. Path building and server time are delegated to
 * PathHelper and ServerDate.
 */
package com.ixraro.mgp.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.network.core.PathHelper;
import com.ixraro.mgp.sdk.network.core.ServerDate;
import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.base.RequestQueue;
import com.ixraro.mgp.sdk.network.core.base.VLog;
import com.ixraro.mgp.sdk.network.core.base.toolbox.ImageLoader;
import com.ixraro.mgp.sdk.network.core.base.toolbox.Volley;
import com.ixraro.mgp.sdk.network.core.image.NetworkImage;

import java.util.Map;

public class NetworkCenter {
    private static NetworkCenter networkCenter = new NetworkCenter();
    private static RequestQueue requestQueue;
    private static NetworkImage networkImage;

    public static NetworkCenter getInstance() {
        return networkCenter;
    }

    public NetworkCenter initialize(Context context) {
        // The application context is kept because the queue and the image holder live in static
        // fields and outlive any single screen.
        context = context.getApplicationContext();
        // Only the first call builds the components; later calls with any context just return this
        // instance, so the call can be chained.
        if(requestQueue == null) {
            networkImage = new NetworkImage(context);
            requestQueue = Volley.newRequestQueue(context);
            ServerDate.getInstance().initialize(context);
        }
        return this;
    }

    private NetworkCenter() {}

    public String fixPath(Map<String, Object> spellParams) {
        return PathHelper.buildPath(spellParams, false);
    }

    public String fixPath(Map<String, Object> spellParams, boolean urlEncode) {
        return PathHelper.buildPath(spellParams, urlEncode);
    }

    public long serverDate() {
        return ServerDate.getInstance().getServerDate();
    }

    public ImageLoader getImageLoader() {
        return networkImage.getImageLoader();
    }

    public void configNetwork(boolean debug, String tag) {
        VLog.debug(debug);
        VLog.setTag(tag);
    }

    /**
     * Queues the request and returns its description, which can later be passed to
     * cancelRequest(String) to cancel it.
     */
    public String execute(Request request) {
        requestQueue.add(request);
        return request.getDescription();
    }

    public void cancelRequest(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Cancels every queued request whose description equals the given string; a null or empty
     * description cancels nothing.
     */
    public void cancelRequest(final String description) {
        if(!TextUtils.isEmpty(description)) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return description.equals(request.getDescription());
                }
            });
        }
    }

    /**
     * Matches by reference, so only this exact request object is cancelled, even if another
     * request shares its description.
     */
    public void cancelRequest(final Request request) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> r) {
                return request == r;
            }
        });
    }
}
