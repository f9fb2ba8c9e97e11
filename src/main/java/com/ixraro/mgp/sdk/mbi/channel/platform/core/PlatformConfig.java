/*
 * Gathers the app's runtime settings into one object with mostly final fields, produced by the
 * static build method. build loads sdk.properties and common.properties, decides whether logging
 * is on, queries the package manager, network and device helpers, and resolves the debug mode
 * against the value persisted by DebugConfig. It then passes everything to the constructor. The
 * Context and both Properties objects are static, so each build or construction replaces them for
 * every existing instance. As a result, getChannelParam reads the latest common.properties and
 * getNetworkType uses the latest context. build returns null when common.properties cannot be
 * loaded.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PropertiesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.SystemUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Platform Config
 */
public class PlatformConfig
{
    /**
     * Keys looked up in the two property files. Log, debug mode, CMBI, channel, app, secret,
     * orientation and Bugly keys are read from common.properties. The three version keys are read
     * from sdk.properties.
     */
    private static final String LOG = "show_log";
    private static final String DEBUG_MODE = "debug_mode";
    private static final String CMBI_APP_ID = "cmbi_channel_id";
    private static final String CMBI_APP_KEY = "cmbi_app_key";
    private static final String CHANNEL_ID = "channel_id";
    private static final String APP_KEY = "app_key";
    private static final String APP_SECRET = "app_secret";
    private static final String ORIENTATION = "screen_orientation";
    private static final String SDK_VERSION_NAME = "sdk_version_name";
    private static final String SDK_VERSION_CODE = "sdk_version_code";
    private static final String CHANNEL_VERSION_CODE = "channel_version";
    private static final String BUGLY_ID = "bugly_app_id";


    /**
     * Named values for debugMode. build stores whatever integer it resolves and does not check it
     * against these three.
     */
    public static final int MODE_ON_LINE = 0;
    public static final int MODE_DEBUG = 1;
    public static final int MODE_ANTENATAL = 2;

    private static Context mContext;
    private final String ip;
    private final String deviceId;
    private final int debugMode;
    private final boolean landscape;
    private final String channelId;
    private final String appKey;
    private final String appSecret;
    private final String cmbiChannelId;
    private final String cmbiAppKey;
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;
    private final String sdkVersionName;
    private final int sdkVersionCode;
    private final String channelVersionName;
    private final boolean log;
    /**
     * Loaded by build and shared by all instances. sdkProperties may be null, in which case build
     * still continues and only skips printing it.
     */
    private static Properties sdkProperties;
    private static Properties paramProperties;
    private final String buglyId;

    public boolean isLog()
    {
        return log;
    }

    public String getAppName()
    {
        return appName;
    }

    public String getAppVersionName()
    {
        return appVersionName;
    }

    public int getAppVersionCode()
    {
        return appVersionCode;
    }

    public String getSdkVersionName()
    {
        return sdkVersionName;
    }

    public int getSdkVersionCode()
    {
        return sdkVersionCode;
    }

    public String getChannelVersionName()
    {
        return channelVersionName;
    }

    /**
     * Not cached: each call asks NetWorkUtils again with the shared context, so the result can
     * change between calls, unlike the ip captured at build time.
     */
    public String getNetworkType()
    {
        return NetWorkUtils.getNetType(mContext);
    }

    public String getIp()
    {
        return ip;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public int getDebugMode()
    {
        return debugMode;
    }

    public boolean isLandscape()
    {
        return landscape;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getAppSecret()
    {
        return appSecret;
    }

    public String getCmbiAppId()
    {
        return null;
    }

    public String getCmbiChannelId()
    {
        return cmbiChannelId;
    }

    public String getCmbiAppKey()
    {
        return cmbiAppKey;
    }

    public String getBuglyId()
    {
        return buglyId;
    }

    /**
     * Get Channel Param
     *
     * @param key Key
     * @return <code>String</code>
     */
    public String getChannelParam(String key)
    {
        // Reads any key from the most recently loaded common.properties, including keys that have
        // no dedicated field here.
        return PropertiesUtil.getString(paramProperties, key);
    }

    public PlatformConfig(Context context, boolean log, String appName, String appVersionName, int appVersionCode, String sdkVersionName, int sdkVersionCode, String channelVersionName, String ip, String deviceId, int debugMode, boolean landscape, String channelId, String appKey, String appSecret, String cmbiAppId, String cmbiAppKey, String buglyId)
    {
        this.mContext = context;
        this.log = log;
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        this.channelVersionName = channelVersionName;
        this.ip = ip;
        this.deviceId = deviceId;
        this.debugMode = debugMode;
        this.landscape = landscape;
        this.channelId = channelId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiChannelId = cmbiAppId;
        this.cmbiAppKey = cmbiAppKey;
        this.buglyId = buglyId;
    }

    /**
     * Build Config Object
     *
     * @param context Context
     * @return <code>PlatformConfig</code>
     */
    public static PlatformConfig build(Context context)
    {
        PlatformConfig config = null;
        // Both files are loaded on every call and overwrite the static copies, even when the null
        // check below then makes build return null.
        sdkProperties = PropertiesUtil.getProperties(context, "sdk.properties");
        paramProperties = PropertiesUtil.getProperties(context, "common.properties");
        if (paramProperties == null)
        {
            Log.e("Platform Handle", "common.properties not exist,please check assets folder");
        }
        else
        {
            boolean forceLog = forceLog(context);
            Log.d("Platform Handle", "forceLog = " + forceLog);
            // Logging is on when the value PropertiesUtil returns for show_log equals the text
            // "true" (a case-sensitive match), or when the forceLog marker file exists.
            boolean isLog = String.valueOf(true).equals(PropertiesUtil.getString(paramProperties, LOG)) | forceLog;
            //Set Log Open
            PlatformLog.setDebugLog(isLog);
            // The property files are dumped only when logging is on, and sdk.properties only if it
            // loaded.
            if (isLog)
            {
                if (sdkProperties != null)
                {
                    printProperties("sdk.properties", sdkProperties);
                }
                printProperties("common.properties", paramProperties);
            }
            String ip = NetWorkUtils.getLocalIpAddress(context);
            String deviceId = SystemUtils.getDeviceId(context);
            String appName = getApplicationName(context);
            String appVersionName = getAppVersionName(context);
            int appVersionCode = getAppVersionCode(context);
            String sdkVersionName = PropertiesUtil.getString(sdkProperties, SDK_VERSION_NAME);
            int sdkVersionCode = PropertiesUtil.getInt(sdkProperties, SDK_VERSION_CODE);
            String channelVersionName = PropertiesUtil.getString(sdkProperties, CHANNEL_VERSION_CODE);
            String debugMode = PropertiesUtil.getString(paramProperties, DEBUG_MODE);
            String orientation = PropertiesUtil.getString(paramProperties, ORIENTATION);
            String channelId = PropertiesUtil.getString(paramProperties, CHANNEL_ID);
            String appKey = PropertiesUtil.getString(paramProperties, APP_KEY);
            String appSecret = PropertiesUtil.getString(paramProperties, APP_SECRET);
            String cmbiChannelId = PropertiesUtil.getString(paramProperties, CMBI_APP_ID);
            String cmbiAppKey = PropertiesUtil.getString(paramProperties, CMBI_APP_KEY);
            String buglyId = PropertiesUtil.getString(paramProperties, BUGLY_ID);
            int newDebugMode;
            // Debug mode precedence: a mode stored through DebugConfig wins, and -1 (nothing
            // stored) falls back to common.properties. For example, debug_mode=0 in the file with
            // a stored 1 gives 1, and with nothing stored it gives 0.
            DebugConfig debugConfig = DebugConfig.getInstance(context);
            if (debugConfig.getMode() == -1)
            {
                // Parsed only on this branch, so a debug_mode that is not a decimal integer makes
                // build throw NumberFormatException only when no mode is stored.
                newDebugMode = Integer.valueOf(debugMode);
            }
            else
            {
                newDebugMode = debugConfig.getMode();
            }
            // landscape is true only when screen_orientation is exactly "6", and any other value
            // gives false. A null value here would throw NullPointerException.
            boolean landscape = orientation.equals("6");
            // The value read from cmbi_channel_id goes into the constructor's cmbiAppId parameter,
            // which the constructor stores as cmbiChannelId.
            config = new PlatformConfig(context, isLog, appName, appVersionName, appVersionCode,
                    sdkVersionName, sdkVersionCode, channelVersionName,
                    ip, deviceId, newDebugMode, landscape, channelId, appKey, appSecret, cmbiChannelId, cmbiAppKey, buglyId);
        }
        return config;
    }

    /**
     * CMBI Device ID
     *
     * @return <code>String</code>
     */
    public String getCmbiDeviceId()
    {
        // Not stored in the config: each call asks the MbiCenter singleton again.
        return MbiCenter.getInstance().getDeviceId();
    }

    /**
     * Get Application Name
     *
     * @return Name
     */
    private static String getApplicationName(Context context)
    {
        // Looks up this package's ApplicationInfo through the application context's PackageManager
        // and returns its label cast to String.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            //Nothing
        }
        return (String) packageManager
                .getApplicationLabel(applicationInfo);
    }

    /**
     * 获取当前App版本名
     *
     * @return Version Name
     */
    private static String getAppVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Returns "unKnow" when the package lookup fails.
        return packageInfo == null ? "unKnow" : packageInfo.versionName;
    }

    /**
     * 获取当前App版本号
     *
     * @return Version Code
     */
    private static int getAppVersionCode(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try
        {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // A failed lookup leaves the version code at 0.
        if (packageInfo != null)
        {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }


    private static void printProperties(String proName, Properties properties)
    {
        // Iterates every entry of the given Properties in its own hash order and logs each key and
        // value on one line through PlatformLog.d.
        Set<Map.Entry<Object, Object>> set = properties.entrySet();
        Iterator<Map.Entry<Object, Object>> iterator = set.iterator();
        PlatformLog.d("Print Properties:" + proName);
        while (iterator.hasNext())
        {
            Map.Entry<Object, Object> entry = iterator.next();
            //Keep the app secret out of the log
            Object value = APP_SECRET.equals(entry.getKey()) ? "***" : entry.getValue();
            PlatformLog.d("Key=" + entry.getKey() + "  Value=" + value);
        }
    }

    private static boolean forceLog(Context context)
    {
        File file;
        String dir = "IxraRo";
        String name = "forceLog";
        // The marker file IxraRo/forceLog is sought on external storage when that storage is
        // mounted, and otherwise under the app's internal files directory. Only its existence
        // matters, not its content.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            file = new File(Environment.getExternalStorageDirectory(), dir + File.separator + name);
        }
        else
        {
            file = new File(context.getFilesDir(), dir + File.separator + name);
        }
        return file.exists();
    }
}
