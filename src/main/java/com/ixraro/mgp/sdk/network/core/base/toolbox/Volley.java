package com.ixraro.mgp.sdk.network.core.base.toolbox;

import android.content.Context;

import com.ixraro.mgp.sdk.network.core.base.RequestQueue;

public class Volley {

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * Each call gives a queue of its own; no disk cache is kept, so the context is not used.
     *
     * @param context A {@link Context} to use for creating the queue.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new BasicNetwork());
        queue.start();
        return queue;
    }
}
