/*
 * Singleton that receives SDK and platform callbacks and relays each one by reflection to a static
 * method of the same name on the class named in className, passing the argument array together
 * with explicit parameter types for the method lookup. Three callbacks forward their arguments
 * as-is; onPlatformResult first flattens a PlatformConfig into a Bundle and forwards it to
 * onPlatformConfig.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.callback.OnHandleCallback;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.callback.OnPlatformCallback;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ClassUtils;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;

public class ReflectResultToGame implements OnHandleCallback,OnPlatformCallback
{
    /**
     * Resolved only at run time, so the target class must exist and declare static methods whose
     * names and parameter types match the ones passed below.
     */
    private static final String className = "com.ixraro.mgp.sdk.mbi.game.platform.ReflectResultFromChannel";

    private static ReflectResultToGame toGame;

    private ReflectResultToGame()
    {

    }

    /**
     * gameaccess回调结果信息给平台的单例
     */
    public static ReflectResultToGame getInstance()
    {
        // The instance is created lazily on the first call and then reused for every later call.
        if (null == toGame)
        {
            toGame = new ReflectResultToGame();
        }
        return toGame;
    }

    @Override
    public void onCommonResult(String data)
    {
        ClassUtils.invokeStaticMethod(className, "onCommonResult", new Object[]{data}, String.class);
    }

    @Override
    public void onExtendAPICallBack(int type, Bundle data)
    {
        // type is autoboxed into the Object array while int.class is given as its parameter type,
        // so the lookup finds a method taking a primitive int.
        ClassUtils.invokeStaticMethod(className, "onExtendAPICallBack", new Object[]{type, data}, int.class, Bundle.class);
    }

    @Override
    public void exitResult(boolean result)
    {
        ClassUtils.invokeStaticMethod(className, "exitResult", new Object[]{result}, boolean.class);
    }

    @Override
    public void onPlatformResult(PlatformConfig result)
    {
        Bundle bundle = new Bundle();
        bundle.putString("appName", result.getAppName());
        bundle.putString("appVersionName", result.getAppVersionName());
        bundle.putInt("appVersionCode", result.getAppVersionCode());

        bundle.putString("sdkVersionName", result.getSdkVersionName());
        bundle.putString("channelVersionName", result.getChannelVersionName());

        bundle.putInt("sdkVersionCode", result.getSdkVersionCode());
        bundle.putString("ip", result.getIp());
        bundle.putString("networkType", result.getNetworkType());

        // The Bundle keys are what the receiving method reads; "deviceId" carries
        // getCmbiDeviceId() and "cmbiAppId" carries getCmbiChannelId(), so key and getter names
        // differ.
        bundle.putString("deviceId", result.getCmbiDeviceId());
        bundle.putInt("debugMode", result.getDebugMode());
        bundle.putBoolean("landscape", result.isLandscape());
        bundle.putString("channelId", result.getChannelId());
        bundle.putString("appKey", result.getAppKey());
        bundle.putString("appSecret", result.getAppSecret());
        bundle.putString("cmbiAppId", result.getCmbiChannelId());
        bundle.putString("cmbiAppKey", result.getCmbiAppKey());
        // 日志中不输出appSecret
        Bundle logBundle = new Bundle(bundle);
        // Removing from the copy hides appSecret from the log only.
        logBundle.remove("appSecret");
        PlatformLog.d("Platform param:" + logBundle.toString());
        // The original bundle, still holding appSecret, is what the game side receives.
        ClassUtils.invokeStaticMethod(className, "onPlatformConfig", new Object[]{bundle}, Bundle.class);
    }
}
