/*
 * Static relay that carries channel results back to the game. Exit outcomes go to an
 * OnExitListener, common and extended-API results go to an OnGameHandleCallback, and a config
 * Bundle becomes a PlatformConfigImpl stored in PlatformGame. Each receiver is set through a
 * static setter, and a new set replaces the old one.
 */
package com.ixraro.mgp.sdk.mbi.game.platform;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.game.platform.impl.PlatformConfigImpl;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;

public class ReflectResultFromChannel {
    private static OnExitListener onExitListener;
    private static OnGameHandleCallback mHandleCallback;

    /**
     * With no listener set, the result is dropped silently.
     */
    public static void exitResult(boolean success) {
        if (onExitListener != null) {
            if (success) {
                onExitListener.onExitSuccess();
            } else {
                onExitListener.onNoExitDialog();
            }
        }
    }

    /**
     * Unlike exitResult, there is no null check here, so setHandleCallback must run first or this
     * throws a NullPointerException. onExtendAPICallBack has the same rule.
     */
    public static void onCommonResult(String result) {
        mHandleCallback.onCommonResult(result);
    }

    public static void onExtendAPICallBack(int result, Bundle info) {
        mHandleCallback.onExtendAPICallBack(result, info);
    }

    /**
     * A missing key yields null for the strings, 0 for the ints and false for landscape, and those
     * defaults go into the config unchanged.
     */
    public static void onPlatformConfig(Bundle data) {
        PlatformGame.setConfigAble(
                new PlatformConfigImpl(data.getString("appName"), data.getString("appVersionName"),
                        data.getInt("appVersionCode"), data.getString("sdkVersionName"),
                        data.getInt("sdkVersionCode"), data.getString("channelVersionName"),
                        data.getString("ip"), data.getString("deviceId"), data.getString("networkType"),
                        data.getInt("debugMode"), data.getBoolean("landscape"), data.getString("channelId"),
                        data.getString("appKey"), data.getString("appSecret"),
                        data.getString("cmbiAppId"), data.getString("cmbiAppKey"))
        );
    }

    public static void setHandleCallback(OnGameHandleCallback handleCallback) {
        mHandleCallback = handleCallback;
    }

    public static void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

}
