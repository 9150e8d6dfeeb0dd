/*
 * Reads, writes and removes string values in the default SharedPreferences, one store shared by
 * every caller, so keys such as "cookie" and BackendCommunication.BASE_URL_KEY sit side by side.
 */
package com.taldavel.endesapt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default SharedPreferences.
 */
public class PreferencesMng {

    public static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static String readStringValue(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveStringValue(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void removeStringValue(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
