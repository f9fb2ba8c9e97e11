package com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback;

import android.os.Bundle;

/**
 * Des：游戏事件回调
 */

public interface OnGameHandleCallback {
    /**
     * 适用于 login switch
     * @param result
     */
    void onCommonResult(String result);

    /**
     * @param action
     * @param bundle
     */
    void onExtendAPICallBack(int action, Bundle bundle);
}
