package com.nhn.pwe.android.mail.core;

/**
 * Keys and values of the extras the app puts on the intents it sends itself, so the mail screen
 * can tell where it was opened from (a home-screen widget or a notification).
 */
public final class AppIntentScheme {

    public static final String KEY_INTENT_SOURCE = "com.nhn.android.mail.intent.extra.source";

    public static final String VALUE_INTENT_SOURCE_WIDGET = "widget";

    public static final String VALUE_INTENT_SOURCE_NOTIFICATION = "notification";

    private AppIntentScheme() {
    }
}
