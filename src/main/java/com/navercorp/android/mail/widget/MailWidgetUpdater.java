/*
 * Triggers refreshes of the mail list widget and the simple widget through one shared instance.
 * Each refresh hands the application context to that widget's worker through enqueueWork.
 */
package com.navercorp.android.mail.widget;

import androidx.compose.runtime.internal.StabilityInferred;

import com.navercorp.android.mail.NMailApplication;
import com.navercorp.android.mail.util.MailLogger;
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker;
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MailWidgetUpdater {
    public static final int $stable = 0;
    @NotNull
    public static final MailWidgetUpdater INSTANCE = new MailWidgetUpdater();

    private MailWidgetUpdater() {
    }

    // Update All Widget
    public static void updateAllWidgets() {
        MailLogger.INSTANCE.debug("MailWidgetUpdater", "[][][] UpdateAllWidget");
        INSTANCE.updateListWidget();
        INSTANCE.updateSimpleWidget();
    }

    // Update List Widget
    public final void updateListWidget() {
        MailListWidgetUpdateWorker.Companion.enqueueWork(NMailApplication.Companion.getContext());
    }

    public final void updateSimpleWidget() {
        MailSimpleWidgetUpdateWorker.Companion.enqueueWork(NMailApplication.Companion.getContext());
    }
}
