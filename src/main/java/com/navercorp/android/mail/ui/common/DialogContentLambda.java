/*
 * Captures every argument of a RightWidthFixedRowKt.RightTextFixedRow call so that the same call
 * can be replayed later as a two-argument function. invoke passes through the Composer it receives
 * and ignores its second argument. For the flags it uses the changed and changedFlags values
 * stored at construction, not any value from the caller.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

public final class DialogContentLambda implements Function2 {
    public final Function3 content;
    /**
     * This and changedFlags are fixed when the object is created and become the last two arguments
     * of every replayed call.
     */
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
     * Parameter order differs from field order.
     */
    public DialogContentLambda(Modifier modifier, Modifier contentModifier, Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, HorizontalPadding options, String text, TextStyle textStyle, Modifier headerModifier, Function3 content, int changed, int changedFlags) {
        // Each parameter is stored under the field of the same name, so mismatched orders cannot
        // swap values here.
        this.modifier = modifier;
        this.contentModifier = contentModifier;
        this.horizontalArrangement = horizontalArrangement;
        this.verticalAlignment = verticalAlignment;
        this.options = options;
        this.text = text;
        this.textStyle = textStyle;
        this.headerModifier = headerModifier;
        this.content = content;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The arguments follow the constructor's parameter order, not the order in which the
        // fields are declared. obj must be a Composer or the cast throws ClassCastException, and
        // obj2 is never read.
        RightWidthFixedRowKt.RightTextFixedRow(this.modifier, this.contentModifier, this.horizontalArrangement, this.verticalAlignment, this.options, this.text, this.textStyle, this.headerModifier, this.content, (Composer) obj, this.changed, this.changedFlags);
        return Unit.INSTANCE;
    }
}
