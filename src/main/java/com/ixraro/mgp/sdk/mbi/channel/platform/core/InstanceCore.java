/*
 * Acts as a static registry for the platform's shared objects. The configuration and the channel
 * accessor are set from outside. The game accessor, test helper and log helper are created on
 * first request and then reused. The getters for the values set from outside log an
 * UnsupportedOperationException through PlatformLog when the value is still null, but return null
 * anyway, so the setters must run first.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.impl.GameAccessImpl;
import com.ixraro.mgp.sdk.mbi.channel.platform.impl.MbiLogImpl;
import com.ixraro.mgp.sdk.mbi.channel.platform.impl.TestImpl;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.ChannelAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.GameAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.LifeCycleAble;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.MbiLogAble;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.Testable;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;

/**
 * Instance Platform Core
 */
public class InstanceCore
{
    private static PlatformConfig mPlatformConfig;
    private static ChannelAccessible channelAccessible;
    /**
     * Created at class load and never reassigned, so getGameInfo never returns null and every
     * caller gets the same instance.
     */
    private static GameInfo gameInfo = new GameInfo();
    private static GameAccessible gameAccessible;
    private static LifeCycleAble lifeCycleAble;
    private static Testable testable;
    private static MbiLogAble logAble;

    public static PlatformConfig getConfig()
    {
        if (mPlatformConfig == null)
        {
            PlatformLog.e(new UnsupportedOperationException("PlatformConfig is null,please check initInApplication() method is called"));
        }
        return mPlatformConfig;
    }

    /**
     * Set Channel Platform Config
     *
     * @param platformConfig Platform Config Object
     */
    public static void setConfig(PlatformConfig platformConfig)
    {
        mPlatformConfig = platformConfig;
    }

    /**
     * Get Channel Accessible Instance
     *
     * @return <code>ChannelAccessible</code>
     */
    public static ChannelAccessible getChannelAccessible()
    {
        if (channelAccessible == null)
        {
            PlatformLog.e(new UnsupportedOperationException("ChannelAccessible is not init,please check initInApplication() method is called"));
        }
        return channelAccessible;
    }

    /**
     * Set Channel Accessible Interface
     *
     * @param accessible Channel Accessible Instance
     */
    public static void setChannelAccessible(ChannelAccessible accessible)
    {
        channelAccessible = accessible;
    }

    /**
     * Get GameInfo Instance
     *
     * @return <code>GameInfo</code>
     */
    public static GameInfo getGameInfo()
    {
        return gameInfo;
    }

    /**
     * Get Game Accessible Instance
     *
     * @return <code>GameAccessible</code>
     */
    public static GameAccessible getGameAccessible()
    {
        // This field has no setter, so it always holds the GameAccessImpl created here on the
        // first call.
        if (gameAccessible == null)
        {
            //Lazy Instance
            gameAccessible = new GameAccessImpl();
        }
        return gameAccessible;
    }

    public static LifeCycleAble getLifeCycleAble()
    {
        // Casts the lazily created game accessor, so the object from getGameAccessible must also
        // implement LifeCycleAble or this throws ClassCastException. Calling this first also
        // triggers that lazy creation.
        return (LifeCycleAble) getGameAccessible();
    }

    public static Testable getGameTest()
    {
        if (testable == null)
        {
            testable = new TestImpl();
        }
        return testable;
    }

    public static MbiLogAble getLogAble()
    {
        if (logAble == null)
        {
            logAble = new MbiLogImpl();
        }
        return logAble;
    }

    /**
     * Call On Destroy
     */
    public static void onDestroy()
    {

    }
}
