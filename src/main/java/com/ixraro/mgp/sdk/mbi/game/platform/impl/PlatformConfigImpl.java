/*
 * Holds a fixed set of app, SDK, device and channel settings that are handed in through one
 * constructor and returned unchanged through the PlatformConfigAble getters. Every field is final
 * and set once, so an instance cannot change after construction. No value is validated or
 * defaulted, so nulls pass straight through to the getters.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.impl;

import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;

public class PlatformConfigImpl implements PlatformConfigAble
{
    private final String appName;
    private final String appVersionName;
    private final int    appVersionCode;
    private final String sdkVersionName;
    private final int    sdkVersionCode;
    private final String channelVersionName;
    private final String ip;
    private final String deviceId;
    private final String networkType;
    /**
     * Kept as an int exactly as passed, not narrowed to a flag; getDebugMode returns the same
     * number.
     */
    private final int    debugMode;
    private final boolean landscape;

    /**
     * Channel and key values form a second group that is assigned after the others; they are
     * stored and returned as given.
     */
    private final String channelId;
    private final String appKey;
    private final String appSecret;
    private final String cmbiAppId;
    private final String cmbiAppKey;
    /**
     * Takes sixteen positional parameters, twelve of them Strings, so swapping two arguments of
     * the same type still compiles; every call site must follow this exact order.
     */
    public PlatformConfigImpl(String appName, String appVersionName, int appVersionCode, String sdkVersionName, int sdkVersionCode, String channelVersionName, String ip, String deviceId, String networkType, int debugMode, boolean landscape, String channelId, String appKey, String appSecret, String cmbiAppId, String cmbiAppKey)
    {
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        this.channelVersionName = channelVersionName;
        this.ip = ip;
        this.deviceId = deviceId;
        this.networkType = networkType;
        this.debugMode = debugMode;
        this.landscape = landscape;
        this.channelId = channelId;

        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiAppId = cmbiAppId;
        this.cmbiAppKey = cmbiAppKey;
    }

    @Override
    public String getAppKey()
    {
        return appKey;
    }

    @Override
    public String getAppName()
    {
        return appName;
    }

    @Override
    public String getAppSecret()
    {
        // Returns the secret exactly as stored; this class keeps no other copy or masked form of
        // it.
        return appSecret;
    }

    @Override
    public int getAppVersionCode()
    {
        return appVersionCode;
    }

    @Override
    public String getAppVersionName()
    {
        return appVersionName;
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public String getChannelVersionName()
    {
        return channelVersionName;
    }

    @Override
    public String getCmbiAppId()
    {
        return cmbiAppId;
    }

    @Override
    public String getCmbiAppKey()
    {
        return cmbiAppKey;
    }

    @Override
    public int getDebugMode()
    {
        return debugMode;
    }

    @Override
    public String getDeviceId()
    {
        return deviceId;
    }

    @Override
    public String getIp()
    {
        return ip;
    }

    @Override
    public String getNetworkType()
    {
        return networkType;
    }

    @Override
    public int getSdkVersionCode()
    {
        return sdkVersionCode;
    }

    @Override
    public String getSdkVersionName()
    {
        return sdkVersionName;
    }

    @Override
    public boolean isLandscape()
    {
        // Orientation is fixed at construction; a later rotation of the device is not reflected
        // here.
        return landscape;
    }
}
