/*
 * Application subclass that runs SGApplication's own setup first, then logs and starts channel
 * initialization through PlatformChannel.initInApplication, once per process at creation.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.base;

import com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.bririrex.game.SGApplication;

/**
 * application的定义
 */
public class PlatformApplication extends SGApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        PlatformLog.i("linyou SGApplication init");
        PlatformChannel.initInApplication(this);
    }
}
