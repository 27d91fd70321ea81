package com.nhn.npush.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The GCM side of NPushMessaging, on Firebase Cloud Messaging: the sender id of the app's
 * Firebase project, the registration token fetched (and kept) or deleted in the background.
 */
public class GcmInstanceHelper {

    private static final String PREF_NAME_GCM = "com.nhn.android.gcm";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_SERVICE_NAME = "serviceName";

    public static String getGcmSenderId(Context context) {
        try {
            return FirebaseApp.getInstance().getOptions().getGcmSenderId();
        } catch (IllegalStateException e) {
            // No Firebase app is set up in this process.
            return null;
        }
    }

    public static void getGcmTokenInBackground(final Context context, final String serviceName) {
        prefs(context).edit().putString(KEY_SERVICE_NAME, serviceName).apply();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                prefs(context).edit().putString(KEY_REGISTRATION_ID, token).apply());
    }

    public static void deleteGcmTokeInBackground(final Context context) {
        FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(unused ->
                prefs(context).edit().remove(KEY_REGISTRATION_ID).apply());
    }

    public static String getGcmRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
    }
}
