/*
 * Keeps the update state in the private SharedPreferences file CYMG_UPDATE_CONFIG. It holds the
 * last new version and its download URL, whether the update was canceled, and whether the download
 * completed. Each setter writes with commit, which stores synchronously on the calling thread, and
 * its boolean result is ignored here.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.update.http.Constants.UpdateParams;

/**
 * 更新信息的本地存储：上次的新版本号与下载地址、是否取消过更新、是否已下载完成。
 * 字符串缺省为""，布尔值缺省为false。
 */
public class UpdateSpUtil {

    private static final String SP_NAME = "CYMG_UPDATE_CONFIG";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppVersion(Context context) {
        return sp(context).getString(UpdateParams.APP_NEW_VERSION, "");
    }

    public static void setAppVersion(Context context, String version) {
        sp(context).edit().putString(UpdateParams.APP_NEW_VERSION, version).commit();
    }

    public static String getAppDownLoadUrl(Context context) {
        return sp(context).getString(UpdateParams.DOWNLOAD_URL, "");
    }

    public static void setAppDownLoadUrl(Context context, String url) {
        sp(context).edit().putString(UpdateParams.DOWNLOAD_URL, url).commit();
    }

    public static boolean isUpdateCanceled(Context context) {
        return sp(context).getBoolean(UpdateParams.IS_UPDATE_CANCELED, false);
    }

    public static void setIsUpdateCanceled(Context context, boolean canceled) {
        sp(context).edit().putBoolean(UpdateParams.IS_UPDATE_CANCELED, canceled).commit();
    }

    public static boolean isDownloadCompleted(Context context) {
        // The completed flag is stored under IS_NEWVERSION_INSTALLED. The download dialog sets it
        // to true when its download succeeds.
        return sp(context).getBoolean(UpdateParams.IS_NEWVERSION_INSTALLED, false);
    }

    public static void setIsDownloadCompleted(Context context, boolean completed) {
        sp(context).edit().putBoolean(UpdateParams.IS_NEWVERSION_INSTALLED, completed).commit();
    }
}
