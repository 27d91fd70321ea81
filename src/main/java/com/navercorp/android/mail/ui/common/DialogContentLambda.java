package com.navercorp.android.mail.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

/**
 * Restart block for a right-text fixed row. It keeps every argument so the row can be composed
 * again with the same inputs.
 */
public final class DialogContentLambda implements Function2 {
    public final Function3 content;
    public final int changed;
    public final int changedFlags;
    public final Modifier contentModifier;
    public final Arrangement.Horizontal horizontalArrangement;
    public final Modifier headerModifier;
    public final HorizontalPadding options;
    public final String text;
    public final TextStyle textStyle;
    public final Modifier modifier;
    public final Alignment.Vertical verticalAlignment;

    /**
     * Parameter order differs from field order: modifier3 goes to headerModifier and
     * horizontalPadding to options.
     */
    public DialogContentLambda(Modifier modifier, Modifier modifier2, Arrangement.Horizontal horizontal, Alignment.Vertical vertical, HorizontalPadding horizontalPadding, String str, TextStyle textStyle, Modifier modifier3, Function3 function3, int i, int i10) {
        this.modifier = modifier;
        this.contentModifier = modifier2;
        this.horizontalArrangement = horizontal;
        this.verticalAlignment = vertical;
        this.options = horizontalPadding;
        this.text = str;
        this.textStyle = textStyle;
        this.headerModifier = modifier3;
        this.content = function3;
        // changed and changedFlags are stored as given and passed back unchanged on every invoke.
        this.changed = i;
        this.changedFlags = i10;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Arguments are forwarded in constructor order. The Composer and Integer casts throw if
        // anything else is passed.
        RightWidthFixedRowKt.RightTextFixedRow(this.modifier, this.contentModifier, this.horizontalArrangement, this.verticalAlignment, this.options, this.text, this.textStyle, this.headerModifier, this.content, (Composer) obj, this.changed, this.changedFlags);
        return Unit.INSTANCE;
    }
}
