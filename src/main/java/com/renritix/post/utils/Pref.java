/*
 * Reads and writes values in one private SharedPreferences file named "uupost". The file is opened
 * anew through the given context on each call, so any Context of the app reaches the same values.
 */
package com.renritix.post.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）
 */
public class Pref {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("uupost", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0 here and as "" in getString, so callers cannot tell a stored zero
     * or empty string from no entry.
     */
    public static int getInt(String key, Context context) {
        return getPreferences(context).getInt(key, 0);
    }

    public static String getString(String key, Context context) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a following get sees
     * the value even though the call returns before the disk write.
     */
    public static void saveBoolean(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * value为null时删除该项
     */
    public static void saveString(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
