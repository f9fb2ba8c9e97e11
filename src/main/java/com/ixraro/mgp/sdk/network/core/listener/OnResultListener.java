/*
 * Forwards a parsed result to an OnNetworkCallBack, calling onHandleResult and then
 * onHandleFinish, both tagged with the request description; a null callback drops the result
 * silently.
 */
package com.ixraro.mgp.sdk.network.core.listener;

import com.ixraro.mgp.sdk.network.core.base.Response;
import com.ixraro.mgp.sdk.network.interfaces.callback.OnNetworkCallBack;

public class OnResultListener<RT> implements Response.Listener<RT> {
    private final String description;
    private final OnNetworkCallBack onNetworkCallBack;

    public OnResultListener(String description, OnNetworkCallBack onNetworkCallBack) {
        this.description = description;
        this.onNetworkCallBack = onNetworkCallBack;
    }
    @Override
    public void onResponse(RT response) {
        if(onNetworkCallBack != null) {
            onNetworkCallBack.onHandleResult(description, response);
            onNetworkCallBack.onHandleFinish(description);
        }
    }
}
