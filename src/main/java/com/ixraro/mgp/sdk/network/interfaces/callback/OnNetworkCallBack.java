/*
 * Receives a request's outcome keyed by its description: onResultParser turns raw response text
 * into T, and the handlers take the result, an error code and message, or completion.
 */
package com.ixraro.mgp.sdk.network.interfaces.callback;

import com.ixraro.mgp.sdk.network.core.base.ParseError;

public abstract class OnNetworkCallBack<T> {
    /**
     * Returns the raw text unchanged unless overridden; BeanRequest turns a null return into a
     * ParseError.
     */
    public  T onResultParser(String description,String rawData) throws ParseError{
        return (T) rawData;
    }
    public abstract void onHandleResult(String description,T result);

    public abstract void onHandleError(String description,int errorCode,String errorMessage);

    public abstract void onHandleFinish(String description);
}
