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

/**
 * Captures every argument of a settings-contents call so Compose can re-run it with a new Composer
 * and changed value. References are stored as given, not copied.
 */
public final class WidgetPanelLambda implements Function2 {
    public final List items;
    public final WidgetSettings callbacks;
    public final Function0 onClick;
    public final Function1 onItemSelected;
    public final Function0 onDelete;
    public final Function0 onRefresh;
    public final UiState settings;
    public final boolean showTitle;
    public final Modifier modifier;
    public final WidgetMode mode;
    public final int heightDp;
    public final int widthDp;
    public final int count;
    public final int flags;

    public WidgetPanelLambda(Modifier modifier, int count, WidgetMode mode, UiState settings, boolean showTitle, List items, WidgetSettings callbacks, Function0 onClick, Function1 onItemSelected, Function0 onDelete, Function0 onRefresh, int widthDp, int heightDp, int flags) {
        this.modifier = modifier;
        this.count = count;
        this.mode = mode;
        this.settings = settings;
        this.showTitle = showTitle;
        this.items = items;
        this.callbacks = callbacks;
        this.onClick = onClick;
        this.onItemSelected = onItemSelected;
        this.onDelete = onDelete;
        this.onRefresh = onRefresh;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.flags = flags;
    }

    /**
     * The argument order must match WidgetSettingsContents, because count, widthDp,
     * heightDp and flags are all ints and a swap would still compile. changed is passed as the
     * boxed Integer.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        WidgetSettingsContentsKt.WidgetSettingsContents(this.modifier, this.count, this.mode, this.settings, this.showTitle, this.items, this.callbacks, this.onClick, this.onItemSelected, this.onDelete, this.onRefresh, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.widthDp | 1), RecomposeScopeImplKt.updateChangedFlags(this.heightDp), this.flags);
        return Unit.INSTANCE;
    }
}
