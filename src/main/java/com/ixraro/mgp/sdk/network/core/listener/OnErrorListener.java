/*
 * Turns a request failure into calls on an OnNetworkCallBack: onHandleError with a code and a
 * message, then onHandleFinish, both tagged with the request description. Business errors pass
 * their stored error body with the fixed code 400. Other errors get a message chosen by error
 * type, plus the HTTP status from the response if there is one. With a null callback nothing is
 * reported.
 */
package com.ixraro.mgp.sdk.network.core.listener;

import com.ixraro.mgp.sdk.network.core.base.AuthFailureError;
import com.ixraro.mgp.sdk.network.core.base.NetworkError;
import com.ixraro.mgp.sdk.network.core.base.NoConnectionError;
import com.ixraro.mgp.sdk.network.core.base.ParseError;
import com.ixraro.mgp.sdk.network.core.base.Response;
import com.ixraro.mgp.sdk.network.core.base.ServerError;
import com.ixraro.mgp.sdk.network.core.base.TimeoutError;
import com.ixraro.mgp.sdk.network.core.base.VolleyError;
import com.ixraro.mgp.sdk.network.core.error.BusinessError;
import com.ixraro.mgp.sdk.network.interfaces.callback.OnNetworkCallBack;

public class OnErrorListener implements Response.ErrorListener {

    public final static int BUSINESS_CODE = 400;
    private final String description;
    private final OnNetworkCallBack onNetworkCallBack;

    public OnErrorListener(String description, OnNetworkCallBack onNetworkCallBack) {
        this.description = description;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(onNetworkCallBack != null) {
            if(error instanceof BusinessError) {
                BusinessError businessError = (BusinessError) error;
                String errorResult = businessError.getErrorResult();
                onNetworkCallBack.onHandleError(description, BUSINESS_CODE, errorResult);
                onNetworkCallBack.onHandleFinish(description);
            }else {
                String errorInfo = "未知错误";
                int code = 0;
                if (error instanceof AuthFailureError) {
                    errorInfo = "网络请求授权异常";
                } else if (error instanceof ServerError) {
                    errorInfo = "服务器错误";
                } else if (error instanceof NoConnectionError) {
                    errorInfo = "服务器连接错误";
                } else if (error instanceof NetworkError) {
                    errorInfo = "网络数据连接错误";
                } else if (error instanceof TimeoutError) {
                    errorInfo = "连接服务器超时";
                } else if (error instanceof ParseError) {
                    errorInfo = "数据解析错误";
                }
                // Example: a ServerError with status 500 reports code 500, and its message ends
                // with " CODE=500". With no response the code stays 0 and no suffix is added.
                if (error.networkResponse != null) {
                    code = error.networkResponse.statusCode;
                    if (code != 0) {
                        errorInfo += " CODE="
                                + code;
                    }
                }
                onNetworkCallBack.onHandleError(description, code, errorInfo);
                onNetworkCallBack.onHandleFinish(description);
            }
        }
    }
}
