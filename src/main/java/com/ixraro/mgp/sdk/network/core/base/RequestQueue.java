package com.ixraro.mgp.sdk.network.core.base;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with a thread pool of dispatchers.
 * <p>
 * Calling {@link #add(Request)} will enqueue the given Request for dispatch, resolving from the
 * network on a worker thread, and then delivering a parsed response on the main thread.
 * </p>
 */
public class RequestQueue {

    /**
     * A simple predicate or filter interface for Requests, for use by
     * {@link RequestQueue#cancelAll(RequestFilter)}.
     */
    public interface RequestFilter {
        public boolean apply(Request<?> request);
    }

    /** Number of network request dispatcher threads to start. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();

    /** The set of all requests currently being processed by this RequestQueue. */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

    /** The queue of requests that are actually going out to the network. */
    private final PriorityBlockingQueue<Request<?>> mNetworkQueue =
            new PriorityBlockingQueue<Request<?>>();

    private final Network mNetwork;
    private final ResponseDelivery mDelivery;

    /**
     * Delivers on the main thread, with {@value #DEFAULT_NETWORK_THREAD_POOL_SIZE} dispatchers.
     */
    public RequestQueue(Network network) {
        mNetwork = network;
        mDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * Starts the dispatchers in this queue; they run as long as the process.
     */
    public void start() {
        for (int i = 0; i < DEFAULT_NETWORK_THREAD_POOL_SIZE; i++) {
            new NetworkDispatcher(mNetworkQueue, mNetwork, mDelivery).start();
        }
    }

    /**
     * Cancels all requests in this queue for which the given filter applies.
     */
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Cancels all requests in this queue with the given tag. Tag must be non-null and equality is
     * by identity.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @return The passed-in request
     */
    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.setSequence(mSequenceGenerator.incrementAndGet());
        request.addMarker("add-to-queue");
        mNetworkQueue.add(request);
        return request;
    }

    /**
     * Called from {@link Request#finish(String)}, indicating that processing of the given request
     * has finished.
     */
    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
