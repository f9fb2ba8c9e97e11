package com.ixraro.mgp.sdk.network.core.base;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * 执行网络请求
     * 
     * @param request 网络请求对象
     * @return Network Response对象
     * @throws VolleyError 网络错误的时候会抛出VolleyError对象
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
