/*
 * Reads and writes strings in one private preferences file named "app"; save uses apply, so the
 * new value is visible in memory at once and is written to disk in the background.
 */
package com.zenrelor.coupletraditionaldress.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** "" when the key is unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
