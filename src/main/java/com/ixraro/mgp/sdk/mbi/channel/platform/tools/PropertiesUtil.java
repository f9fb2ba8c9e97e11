package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * @ClassName: PropertiesUtil
 * @Description: Properties工具合集
 */
public class PropertiesUtil {
    /**
     * 获得assets目录下的属性配置文件
     *
     * @param context
     *         上下文
     * @param filename
     *         assets下的文件路径
     * @return 读取失败返回null
     */
    public static Properties getProperties(Context context, String filename) {
        // Returns null when the asset cannot be opened or parsed, so callers must handle a null
        // result.
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open(filename)) {
            if (is == null) {
                pro = null;
            } else {
                pro.load(is);
            }
        } catch (Exception e) {
            pro = null;
        }
        return pro;
    }

    /**
     * 根据key值获取属性值
     *
     * @param pro
     *         属性配置文件
     * @param key
     *         key
     * @return 属性配置文件为null返回“none”，否则返回对应的值
     */
    public static String getString(Properties pro, String key) {
        // A null pro gives "none". A key that is absent from a loaded file gives null from
        // getProperty.
        return pro == null ? "none" : pro.getProperty(key);
    }

    /**
     * 根据key值获取属性值
     *
     * @param pro
     *         属性配置文件
     * @param key
     *         key
     * @return 属性配置文件为null，返回0，获取失败返回“-1”，成功返回对应的值
     */
    public static int getInt(Properties pro, String key) {
        // A null pro gives 0. A missing or non-numeric value gives -1, because Integer.valueOf
        // throws on null and on text like "abc". A stored "0" or "-1" cannot be told apart from
        // these cases. "12" gives 12.
        int result;
        if (pro == null) {
            result = 0;
        } else {
            String valueStr = pro.getProperty(key);
            try {
                result = Integer.valueOf(valueStr);
            } catch (Exception ex) {
                PlatformLog.e(ex);
                result = -1;
            }
        }
        return result;
    }

}
