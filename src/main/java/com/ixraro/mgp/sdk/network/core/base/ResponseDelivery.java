package com.ixraro.mgp.sdk.network.core.base;

/**
 * Interface for delivering parsed responses and errors.
 */
public interface ResponseDelivery {
    /**
     * 返回一个网络请求的结果
     * @param request 网络请求
     * @param response 封装了网络结果的Response对象
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 返回一个网络请求的结果
     * @param request 网络请求
     * @param response 封装了网络结果的Response对象
     * @param runnable 需要运行的Runnable
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 返回请求过程中产生的错误
     * @param request 网络请求
     * @param error 发生的错误
     */
    public void postError(Request<?> request, VolleyError error);
}
