package com.ixraro.mgp.sdk.network.core.base;

/**
 * Retry policy for a request.
 * <p>
 * 重试策略接口
 * </p>
 */
public interface RetryPolicy {

    /**
     * 返回当前的超时时间
     */
    public int getCurrentTimeout();

    /**
     * 返回当前的重试次数
     */
    public int getCurrentRetryCount();

    /**
     * 重试（实现中可以抛出VolleyError来决定是否终止重试）
     * @throws VolleyError
     *             不再重试时抛出此异常
     */
    public void retry(VolleyError error) throws VolleyError;
}
