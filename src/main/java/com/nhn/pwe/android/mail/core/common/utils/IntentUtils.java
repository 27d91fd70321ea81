package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.pwe.android.mail.core.activity.MailMainActivity;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * Intents the old screens start or compare: the plain launch of the mail screen, and links opened
 * in the device's web browser.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * True for the intent the launcher sends (MAIN with the LAUNCHER category).
     */
    public static boolean isIntentFromLauncher(Intent intent) {
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * A launcher-style intent for the mail screen, carrying no link or extra.
     */
    public static Intent getApplcationIntent() {
        Intent intent = new Intent(ContextProvider.getContext(), MailMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    public static void openWebBrowser(String url) {
        openWebBrowser(url, false);
    }

    /**
     * Opens the url in another app; with showChooser the user picks the app each time.
     */
    public static void openWebBrowser(String url, boolean showChooser) {
        Context context = ContextProvider.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (showChooser) {
            intent = Intent.createChooser(intent, null);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
