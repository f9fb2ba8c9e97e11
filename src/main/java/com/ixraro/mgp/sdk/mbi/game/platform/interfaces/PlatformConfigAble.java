/*
 * Read-only configuration getters for debug mode, app and SDK versions, app and channel keys and
 * ids, device id, IP, network type, app name, and whether the screen is landscape.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

/**
 * Des：配置信息
 */

public interface PlatformConfigAble {
    int getDebugMode();

    int getAppVersionCode();

    String getAppVersionName();

    String getCmbiAppId();

    String getCmbiAppKey();

    String getAppKey();

    String getAppSecret();

    String getSdkVersionName();

    int getSdkVersionCode();

    String getChannelVersionName();

    String getIp();

    String getDeviceId();

    String getChannelId();

    boolean isLandscape();

    String getNetworkType();

    String getAppName();
}
