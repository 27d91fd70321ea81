/*
 * Holds one process-wide Context, stored by intialize, and exposes it along with the application,
 * configuration and global preferences read from it. Every getter goes through getContext, which
 * throws UninitializedException until intialize has run.
 */
package com.nhn.pwe.android.mail.core.provider;

import android.content.Context;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.common.base.GlobalPreferences;
import com.nhn.pwe.android.mail.core.common.exception.UninitializedException;

import java.util.concurrent.atomic.AtomicBoolean;

public class ContextProvider {

    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private static Context context;

    /**
     * Once a non-null context is stored, later calls return without change, and synchronized keeps
     * two first calls from racing.
     */
    public static synchronized void intialize(Context context) {
        if (INITIALIZED.get() && ContextProvider.context != null) {
            return;
        }

        INITIALIZED.set(false);
        if (ContextProvider.context == null) {
            ContextProvider.context = context;
            INITIALIZED.set(true);
        }
    }

    public static Context getContext() {
        if (!INITIALIZED.get()) {
            throw new UninitializedException("context provider must be initialized.");
        }

        return context;
    }

    public static MailApplication getApplication() {
        // The cast needs the stored context to be a MailApplication; any other Context fails here
        // with ClassCastException.
        return (MailApplication) getContext();
    }

    public static Configuration getConfiguration() {
        return getApplication().getConfiguration();
    }

    public static GlobalPreferences getGlobalPreferences() {
        return getApplication().getGlobalPreferences();
    }
}
