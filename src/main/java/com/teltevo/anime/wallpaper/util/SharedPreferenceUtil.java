/*
 * Gives the whole process one lazily created, synchronized singleton over a private preferences
 * file, reading booleans and longs and writing booleans, longs and strings. init binds the file
 * and has to run before any get or put, because they all go through the preferences it sets.
 */
package com.teltevo.anime.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's preferences; init must run first (the application does it).
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "anime_wallpaper";
    private static SharedPreferenceUtil instance;
    private SharedPreferences mPreferences;

    public static synchronized SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    private SharedPreferenceUtil() {
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
