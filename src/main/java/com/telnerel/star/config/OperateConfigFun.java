/*
 * Reads and writes boolean flags in a private SharedPreferences file named by CONFIG, each call
 * opening that same file by name.
 */
package com.telnerel.star.config;

import android.content.Context;

/**
 * Flags kept in the app's own config file, apart from the theme preferences.
 */
public class OperateConfigFun {

    private static final String CONFIG = "jalmelio_operate_config";

    public static boolean readBoolConfig(String key, Context context) {
        // A key never written reads as false.
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void writeBoolConfig(String key, boolean value, Context context) {
        // apply saves to disk in the background, but the next read already sees the new value.
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void writeBoolDelete(boolean value, Context context) {
        writeBoolConfig("isdelete", value, context);
    }
}
