/*
 * Wraps one private SharedPreferences file with the getters and setters of
 * preferences.PreferenceStore, one call per value. Each write is committed with apply(), which
 * updates memory at once and writes to disk in the background, so a read right after a put sees
 * the new value.
 */
package com.navercorp.nid.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login SDK's typed key-value store on the app's shared preferences.
 */
public class PreferenceStore implements preferences.PreferenceStore {

    private static final String PREF_NAME = "NidPreferenceStore";

    /**
     * Opened once in the constructor and shared by all methods.
     */
    private final SharedPreferences pref;

    public PreferenceStore(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Removes every key of this file only, not of other preference files.
        pref.edit().clear().apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Getters return defaultValue when the key is missing and throw ClassCastException when it
        // holds another type.
        return pref.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return pref.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return pref.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        pref.edit().putFloat(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        pref.edit().remove(key).apply();
    }
}
