/*
 * Resolves resource names to ids in the app's own package through Resources.getIdentifier. init
 * must be called first to store the context, and each typed getter only fixes the resource type.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.content.Context;

/**
 * 按名称查找应用资源ID，名称不存在时返回0
 */
public class ResourcesUtil {

    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context when available, so the static field does not hold a
        // shorter-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int getIdentifier(String name, String type) {
        // Before init, every lookup returns 0, the same value as an unknown name.
        if (mContext == null) {
            return 0;
        }
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getColor(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDimen(String name) {
        return getIdentifier(name, "dimen");
    }
}
