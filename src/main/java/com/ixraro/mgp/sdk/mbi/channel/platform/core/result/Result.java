/*
 * Lists the three outcomes an SDK operation reports back: success, failure or cancellation.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core.result;

public enum Result {
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 失败
     */
    FAILED,
    /**
     * 取消
     */
    CANCEL;
}
