package com.ixraro.mgp.sdk.network.core.base.toolbox;

import com.ixraro.mgp.sdk.network.core.base.AuthFailureError;
import com.ixraro.mgp.sdk.network.core.base.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
    /**
     * 执行一个网络请求，并返回HttpResponse信息
     *
     * @param request 需要执行的网络请求
     * @param additionalHeaders 需要另外添加的Http头信息
     * @return 从服务器返回的Http Response对象
     * @throws IOException 链接服务器错误的时候会抛出异常
     * @throws AuthFailureError 授权校验错误的时候会抛出异常
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
        throws IOException, AuthFailureError;
}
