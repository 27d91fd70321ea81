/*
 * Stores every argument of one WidgetSettingsContents call so the call can be replayed later as a
 * Function2 taking a Composer and a changed value. The changed value received by invoke is
 * ignored, and the stored masks are used in its place. Bit 0 of the first mask is set before the
 * call, and both masks pass through updateChangedFlags; defaultMask is forwarded untouched.
 */
package com.navercorp.android.mail.widget.widgets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.util.UiState;

import java.util.List;

import kotlin.Unit;

public final class WidgetPanelLambda implements Function2 {
    public final List items;
    public final WidgetSettings callbacks;
    public final Function0 onClick;
    public final Function1 onItemSelected;
    public final Function0 onDelete;
    public final Function0 onRefresh;
    public final UiState settings;
    public final boolean isLoggedIn;
    public final Modifier modifier;
    public final WidgetMode mode;
    /**
     * Second mask of per-parameter change bits, passed on without the extra bit that changedMask
     * receives.
     */
    public final int changedMask1;
    public final int changedMask;
    public final int appWidgetId;
    /**
     * Records which parameters were left at their defaults; it goes straight through to
     * WidgetSettingsContents.
     */
    public final int defaultMask;

    /**
     * Parameter order matches the order of the replayed call, so a caller can forward its own
     * arguments positionally; the fields are assigned by name, so their declaration order does not
     * matter.
     */
    public WidgetPanelLambda(Modifier modifier, int appWidgetId, WidgetMode mode, UiState settings, boolean isLoggedIn, List items, WidgetSettings callbacks, Function0 onClick, Function1 onItemSelected, Function0 onDelete, Function0 onRefresh, int changedMask, int changedMask1, int defaultMask) {
        this.modifier = modifier;
        this.appWidgetId = appWidgetId;
        this.mode = mode;
        this.settings = settings;
        this.isLoggedIn = isLoggedIn;
        this.items = items;
        this.callbacks = callbacks;
        this.onClick = onClick;
        this.onItemSelected = onItemSelected;
        this.onDelete = onDelete;
        this.onRefresh = onRefresh;
        this.changedMask = changedMask;
        this.changedMask1 = changedMask1;
        this.defaultMask = defaultMask;
    }

    /**
     * The argument order must match WidgetSettingsContents, because appWidgetId, changedMask,
     * changedMask1 and defaultMask are all ints and a swap would still compile. changed is passed as the
     * boxed Integer.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Example: a stored changedMask of 0 reaches updateChangedFlags as 1, because bit 0 is
        // always set here.
        WidgetSettingsContentsKt.WidgetSettingsContents(this.modifier, this.appWidgetId, this.mode, this.settings, this.isLoggedIn, this.items, this.callbacks, this.onClick, this.onItemSelected, this.onDelete, this.onRefresh, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedMask | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedMask1), this.defaultMask);
        return Unit.INSTANCE;
    }
}
