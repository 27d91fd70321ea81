/*
 * Stores every argument of one WidgetSettingsScreen call and replays it when invoked with a
 * Composer, returning Unit. The stored arguments are the display flags (title, icon, compact), the
 * font size, item list, callbacks and a nested content lambda. The changed argument given to
 * invoke is ignored. changedMask gets bit 0 set, and both change masks pass through
 * updateChangedFlags; defaultMask is forwarded as stored.
 */
package com.navercorp.android.mail.widget.widgets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.data.model.FontSize;
import com.navercorp.android.mail.util.UiState;

import java.util.List;

import kotlin.Unit;

public final class WidgetScreenLambda implements Function2 {
    /**
     * Another Function2 that is stored here and handed to WidgetSettingsScreen; it is not invoked
     * in this class.
     */
    public final Function2 content;
    public final Function1 onItemSelected;
    public final Function0 onClick;
    public final List items;
    public final WidgetSettings callbacks;
    public final FontSize fontSize;
    public final boolean compact;
    public final boolean showIcon;
    public final boolean showTitle;
    public final UiState settings;
    public final Modifier modifier;
    public final WidgetMode mode;
    public final int changedMask1;
    public final int changedMask;
    /**
     * Default-parameter bits, forwarded without change.
     */
    public final int defaultMask;

    /**
     * Constructor order matches the replayed call except for the masks, which trail in the same
     * changedMask, changedMask1, defaultMask order used by invoke.
     */
    public WidgetScreenLambda(Modifier modifier, WidgetMode mode, UiState settings, boolean showTitle, boolean showIcon, boolean compact, FontSize fontSize, WidgetSettings callbacks, List items, Function0 onClick, Function1 onItemSelected, Function2 content, int changedMask, int changedMask1, int defaultMask) {
        this.modifier = modifier;
        this.mode = mode;
        this.settings = settings;
        this.showTitle = showTitle;
        this.showIcon = showIcon;
        this.compact = compact;
        this.fontSize = fontSize;
        this.callbacks = callbacks;
        this.items = items;
        this.onClick = onClick;
        this.onItemSelected = onItemSelected;
        this.content = content;
        this.changedMask = changedMask;
        this.changedMask1 = changedMask1;
        this.defaultMask = defaultMask;
    }

    /**
     * The argument order must match WidgetSettingsScreen exactly, because several
     * neighbours share a type (three booleans, three ints) and a swap would still compile.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Example: changedMask 4 is sent as updateChangedFlags(5), while changedMask1 goes in
        // without the added bit.
        WidgetSettingsScreenKtKt.WidgetSettingsScreen(this.modifier, this.mode, this.settings, this.showTitle, this.showIcon, this.compact, this.fontSize, this.callbacks, this.items, this.onClick, this.onItemSelected, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedMask | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedMask1), this.defaultMask);
        return Unit.INSTANCE;
    }
}
