/*
 * Wraps one private SharedPreferences file with typed read and write helpers, and exposes the key
 * names that callers pass to those helpers. Callers take a key from a getter on INSTANCE and hand
 * it, with a Context, to a static get or put method. Each of those methods opens the same file by
 * name, so a value written through one method is visible to the others.
 */
package com.pribezo.fridge.recipes.ads;

import android.content.Context;

public final class AppPrefs {
    /**
     * Every helper opens this file in mode 0, which is Context.MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "cookig15032019_prefs";
    private static final String COUNT_ADS = "count_ads";
    private static final String COUNT_CHECK_RATE = "count_check_rate";
    private static final String SAVE_ADS = "save_ads";
    private static final String TIME_SHOW_FULL = "time_show_full";
    /**
     * The storage helpers are static, so this instance is needed only to reach the key getters.
     */
    public static final AppPrefs INSTANCE = new AppPrefs();
    public static final String abiNguon = "abi_nguon";
    public static final String saveAds = "save_ads";
    private static final String ABI_NGUON = "abi_nguon";
    private static final String COUNT_CLICK = "count_click";
    private static final String TIME_CLICK = "time_click";

    private AppPrefs() {
    }

    public final String getAbiNguon() {
        return ABI_NGUON;
    }

    public final String getCountAds() {
        return COUNT_ADS;
    }

    public final String getCountCheckRate() {
        return COUNT_CHECK_RATE;
    }

    public final String getCountClick() {
        return COUNT_CLICK;
    }

    public final String getSaveAds() {
        return SAVE_ADS;
    }

    public final String getTimeShowFull() {
        return TIME_SHOW_FULL;
    }

    public final String getTimeClick() {
        return TIME_CLICK;
    }

    /**
     * Returns the empty string when the key has never been written, so an unset key such as
     * abi_nguon reads as "" rather than null.
     */
    public static String getString2(Context context, String key) {
        String string = context.getSharedPreferences(PREFS_NAME, 0).getString(key, "");
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    /**
     * A key that was never written reads as 0, so an unset count or timestamp starts from zero.
     */
    public static int getInt2(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(key, 0);
    }

    public static long getLong2(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, 0).getLong(key, 0);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so an
     * immediate read sees the new value.
     */
    public static void putString2(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, 0).edit().putString(key, value).apply();
    }

    public static void putInt2(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, 0).edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        context.getSharedPreferences(PREFS_NAME, 0).edit().putLong(key, value).apply();
    }
}
