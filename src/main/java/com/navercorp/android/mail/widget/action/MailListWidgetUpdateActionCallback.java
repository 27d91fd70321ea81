/*
 * Handles a widget action by calling WidgetActionDispatcher.handleTypeSix and then requesting a
 * list widget refresh.
 */
package com.navercorp.android.mail.widget.action;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import com.navercorp.android.mail.widget.MailWidgetUpdater;
import com.navercorp.android.mail.widget.widgets.WidgetActionDispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MailListWidgetUpdateActionCallback implements ActionCallback {
    public static final int $stable = 0;

    @Override
    @Nullable
    public Object onAction(@NotNull Context context, @NotNull GlanceId glanceId, @NotNull ActionParameters actionParameters, @NotNull Continuation<? super Unit> continuation) {
        WidgetActionDispatcher.INSTANCE.handleTypeSix();
        MailWidgetUpdater.INSTANCE.updateListWidget();
        return Unit.INSTANCE;
    }
}
