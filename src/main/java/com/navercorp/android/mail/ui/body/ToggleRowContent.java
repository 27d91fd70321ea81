/*
 * Stores fourteen values and, when invoked with a Composer and an int, passes them to
 * ToggleRowKt.ToggleRow in constructor order, then the Composer and the unboxed int, returning the
 * Unit it yields.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class ToggleRowContent implements Function2 {
    public final boolean $alpha;
    public final Function1 $onKeyEvent;
    public final Function1 $onSend;
    public final boolean $selected;
    public final boolean $showDialog;
    public final boolean $showSpinner;
    public final boolean $showTranslationProgress;
    public final int $text;
    public final boolean $title;
    public final Function0 $toggleState;
    public final int $visible;
    public final String $webViewState;
    public final boolean $checked;
    public final float $weight;

    /**
     * Seven booleans surround one String, so a shift among the first eight parameters still
     * compiles. The String is fourth and goes to $webViewState, the float is ninth and fills
     * $weight, and the two Function1 go to $onSend, then $onKeyEvent.
     */
    public ToggleRowContent(boolean z, boolean z2, boolean z3, String str, boolean z4, boolean z5, boolean z6, boolean z7, float f, Function0 function0, Function1 function1, Function1 function12, int i, int i2) {
        this.$title = z;
        this.$showTranslationProgress = z2;
        this.$showSpinner = z3;
        this.$webViewState = str;
        this.$alpha = z4;
        this.$selected = z5;
        this.$showDialog = z6;
        this.$checked = z7;
        this.$weight = f;
        this.$toggleState = function0;
        this.$onSend = function1;
        this.$onKeyEvent = function12;
        this.$text = i;
        this.$visible = i2;
    }

    /**
     * The two stored ints go just before the Composer. A non-Integer second argument throws
     * ClassCastException, and null throws NullPointerException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        unit = ToggleRowKt.ToggleRow(this.$title, this.$showTranslationProgress, this.$showSpinner, this.$webViewState, this.$alpha, this.$selected, this.$showDialog, this.$checked, this.$weight, this.$toggleState, this.$onSend, this.$onKeyEvent, this.$text, this.$visible, (Composer) obj, ((Integer) obj2).intValue());
        return unit;
    }
}
