package com.ixraro.mgp.sdk.network.core.base;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread for performing network dispatch from a queue of requests.
 * <p>
 * Requests taken from the queue are performed by the {@link Network}, parsed on this thread, and
 * posted back through the {@link ResponseDelivery}. Errors go through
 * {@link Request#parseNetworkError(VolleyError)} first.
 * </p>
 */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request<?>> mQueue;
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, ResponseDelivery delivery) {
        super("network-dispatcher");
        mQueue = queue;
        mNetwork = network;
        mDelivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<?> request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                continue;
            }

            try {
                request.addMarker("network-queue-take");

                // If the request was cancelled already, do not perform the network request.
                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    continue;
                }

                NetworkResponse networkResponse = mNetwork.performRequest(request);
                request.addMarker("network-http-complete");

                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");

                mDelivery.postResponse(request, response);
            } catch (VolleyError volleyError) {
                mDelivery.postError(request, request.parseNetworkError(volleyError));
            } catch (Exception e) {
                VLog.e(e, "Unhandled exception %s", e.toString());
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
