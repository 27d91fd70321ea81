package com.navercorp.android.mail.ui.lnb;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.common.HorizontalPadding;

// Composable lambda that forwards its captured arguments to CategoryMenuItemKt.CategoryMenuItem.
public final class LnbMenuItemContent implements Function2 {
    public final Modifier modifier;
    public final int index;
    public final String titleText;
    public final Integer icon;
    public final boolean selected;
    public final LnbMenuType type;
    public final Boolean expanded;
    public final int count;
    public final String subtitle;
    public final String contentPrefix;
    public final HorizontalPadding padding;
    public final CategoryColors colors;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function1 onToggle;
    /**
     * The three flag ints are forwarded as they are, after the callbacks and ahead of the
     * composer.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    /**
     * Must keep the parameter order of CategoryMenuItem, because invoke passes fields
     * positionally. Adjacent parameters of the same type, such as onClick and onLongClick, or the
     * three flags, compile in any order.
     */
    public LnbMenuItemContent(Modifier modifier, int index, String titleText, Integer icon, boolean selected,
            LnbMenuType type, Boolean expanded, int count, String subtitle, String contentPrefix, HorizontalPadding padding,
            CategoryColors colors, Function0 onClick, Function0 onLongClick, Function1 onToggle, int flagsA, int flagsB,
            int flagsC) {
        this.modifier = modifier;
        this.index = index;
        this.titleText = titleText;
        this.icon = icon;
        this.selected = selected;
        this.type = type;
        this.expanded = expanded;
        this.count = count;
        this.subtitle = subtitle;
        this.contentPrefix = contentPrefix;
        this.padding = padding;
        this.colors = colors;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    /**
     * Casts composer to Composer and changed to Integer, and a wrong type throws
     * ClassCastException. The result is Unit.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        CategoryMenuItemKt.CategoryMenuItem(
            modifier, index, titleText, icon, selected, type, expanded, count,
            subtitle, contentPrefix, padding, colors, onClick, onLongClick, onToggle,
            (Composer) composer, flagsA, flagsB, flagsC
        );
        return Unit.INSTANCE;
    }
}
