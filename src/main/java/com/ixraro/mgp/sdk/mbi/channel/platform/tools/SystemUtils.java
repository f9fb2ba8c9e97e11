package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import java.util.List;

/**
 * @ClassName: SystemUtils
 * @Description: 进程名与设备ID
 */
public class SystemUtils {

    /**
     * @return the name of the app's process with this pid, or null when it isn't running
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * @return the device's ANDROID_ID (the IMEI can't be read since Android 10)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
