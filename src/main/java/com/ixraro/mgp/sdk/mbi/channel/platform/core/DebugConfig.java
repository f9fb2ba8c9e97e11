/*
 * Keeps one persisted integer, the debug mode, in a ShareConfig store named debug_config, reached
 * through a lazily created shared instance. getMode returns -1 when nothing was stored, and
 * PlatformConfig.build treats that value as no override.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ShareConfig;

/**
 * SDK Debug Share Config
 */
public class DebugConfig extends ShareConfig
{
    private static DebugConfig debugConfig;
    private static Context mContext;
    private static final String DEBUG_KEY = "debug_mode";

    public static DebugConfig getInstance(Context context)
    {
        // This field is replaced on every call, but the shared instance keeps the context passed
        // on the first call.
        mContext = context;
        if (debugConfig == null)
        {
            debugConfig = new DebugConfig(context);
        }
        return debugConfig;
    }

    private DebugConfig(Context context)
    {
        super(context, "debug_config", Context.MODE_PRIVATE);
    }

    public void setMode(int value)
    {
        commitInt(DEBUG_KEY, value);
    }

    public int getMode()
    {
        return getInt(DEBUG_KEY, -1);
    }
}
