/*
 * Receives purchase-verification results and retries failed checks on a timer before reporting
 * through PlatformCallbackHandle.callBackPayVerify. A false or failed result reissues
 * requestVerifyOrder with this object as the listener after a growing delay. The attempt count
 * lives in this instance across retries, so one instance must serve exactly one order.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.network;

import android.os.Handler;
import android.os.Message;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.PlatformCallbackHandle;

public class VerifyOrderCallback extends Handler implements NetworkPlatform.OnRequestListener<Boolean> {
    private final String uid;
    private final String orderId;
    private final Goods goodsItem;

    private static final int RETRY_COUNT = 2;
    /**
     * count numbers the next retry; with RETRY_COUNT 2, an order gets at most its first request
     * plus two retries.
     */
    private int count = 1;

    private static final int RETRY_INTERVAL = 2000;

    public VerifyOrderCallback(String uid, String orderId, Goods goodsItem) {
        this.uid = uid;
        this.orderId = orderId;
        this.goodsItem = goodsItem;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(Boolean result) {
        // A false or null verdict counts as a failure, so it takes the same retry path.
        if (Boolean.TRUE.equals(result)) {
            PlatformCallbackHandle.callBackPayVerify(Result.SUCCESS, uid, orderId, goodsItem);
        } else {
            onFailed("verify result: " + result);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        // On the first failure count is 1, so it retries after 2000 ms and count becomes 2. The
        // second failure retries after 4000 ms and count becomes 3. The third failure exceeds
        // RETRY_COUNT and reports FAILED.
        if (count > RETRY_COUNT) {
            PlatformCallbackHandle.callBackPayVerify(Result.FAILED, uid, orderId, goodsItem);
        } else {
            // The retry runs on this Handler's Looper, which belongs to the thread that
            // constructed it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkPlatform.getInstance().requestVerifyOrder(
                            uid,
                            orderId,
                            goodsItem,
                            VerifyOrderCallback.this);
                }
            }, count * RETRY_INTERVAL);
            count++;
        }
    }

}
