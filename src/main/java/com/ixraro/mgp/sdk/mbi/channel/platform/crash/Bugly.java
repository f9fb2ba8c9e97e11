/*
 * Starts crash reporting through CrashReport for any channel id other than 3061. Reports are
 * tagged with the channel id, and debug output is on only when the config's mode is MODE_DEBUG. An
 * empty id in config falls back to a fixed app id. getChannelId() must be non-null, since equals
 * is called on it.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.crash;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯 bugly 统计，crash收集 --- bugly
 *
 */
public class Bugly {
    public static void init(Context context, PlatformConfig config) {
        if (!config.getChannelId().equals("3061")) {
            String buglyId = config.getBuglyId();
            if (TextUtils.isEmpty(buglyId))
                buglyId = "YOUR_BUGLY_APP_ID";
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(config.getChannelId());
            CrashReport.initCrashReport(context, buglyId,
                    config.getDebugMode() == PlatformConfig.MODE_DEBUG, strategy);
            PlatformLog.d("bugly init finish " + buglyId);
        }

    }
}
