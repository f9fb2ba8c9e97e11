/*
 * Error for a response that arrived but carries failure data; alongside the network response it
 * holds the error body text, which OnErrorListener passes on with code 400.
 */
package com.ixraro.mgp.sdk.network.core.error;

import com.ixraro.mgp.sdk.network.core.base.NetworkResponse;
import com.ixraro.mgp.sdk.network.core.base.VolleyError;

/**
 * 业务错误
 * <p>
 * 可以用来处理数据错误的情况。
 * </p>
 */
public class BusinessError extends VolleyError {

    private final String errorResult;

    public BusinessError(NetworkResponse response, String errorResult) {
        super(response);
        this.errorResult = errorResult;
    }

    public String getErrorResult() {
        return errorResult;
    }
}
