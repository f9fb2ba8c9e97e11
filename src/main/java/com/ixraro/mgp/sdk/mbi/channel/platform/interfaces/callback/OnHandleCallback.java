/*
 * Callbacks that the platform layer calls to report the exit outcome, extended API results with a
 * Bundle, and generic string results.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.callback;

import android.os.Bundle;

public interface OnHandleCallback {
    //执行后台退出
    void exitResult(boolean isCallGame);
    //额外的api接口回调,包括统计，个人中心，第三方页面回调
    void onExtendAPICallBack(int result, Bundle args);
    //通用返回
    void onCommonResult(String result);
}
