/*
 * Wraps one SharedPreferences file, opened by the name and mode given to the constructor, with
 * typed reads that fall back to a given default and typed writes that each store a single key.
 */
package com.ixraro.mgp.sdk.network.core.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Each commit writes synchronously, so a value read right after
 * it is the committed one.
 */
public class ShareConfig {

    private final SharedPreferences preferences;

    public ShareConfig(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void commitLong(String key, long value) {
        // Each write opens its own editor and commits one key, so storing several values means
        // several separate commits.
        preferences.edit().putLong(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void commitInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
