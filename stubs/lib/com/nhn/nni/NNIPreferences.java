/*
 * Stand-in for the NNI push library's preferences (com.nhn.nni, not served by any registry): the
 * registered flag and the restart interval, kept in the app's shared preferences.
 */
package com.nhn.nni;

import android.content.Context;
import android.content.SharedPreferences;

public final class NNIPreferences {
    private static final String PREF_NAME = "com.nhn.nni.preferences";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_RESTART_TIME = "restartTimeAfterDestroy";

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    public static void setRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, registered).apply();
    }

    public static void setRestartTimeAfterDestory(Context context, long interval) {
        prefs(context).edit().putLong(KEY_RESTART_TIME, interval).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private NNIPreferences() {
    }
}
