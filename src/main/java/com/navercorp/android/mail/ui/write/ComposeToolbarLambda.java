/*
 * Defers a call to the font style toolbar menu. The constructor stores twelve values and three
 * ints. invoke forwards them with the given Composer, then returns Kotlin's Unit so the object
 * fits the Function2 contract.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

import java.util.List;

/**
 * Captures the arguments of EditorToolbarKtKt.EditorToolMenuFontStyle. It replays the call on
 * invoke with the Composer and Integer.
 */
public final class ComposeToolbarLambda implements Function2 {
    public final FontSizeOption fontSize;
    public final List fontOptions;
    public final TextColorOption textColor;
    /**
     * isSizeEnabled and isColorEnabled are both boolean and sit side by side, so swapping them
     * compiles without complaint.
     */
    public final boolean isSizeEnabled;
    public final boolean isColorEnabled;
    public final Function1 onSizeSelected;
    public final Function1 onColorSelected;
    public final Function0 onDismiss;
    public final Function3 onFontSelected;
    public final Function1 onStyleSelected;
    public final Function1 onColorPicked;
    public final Function1 onLinkClick;
    /**
     * changedA through changedC go to EditorToolMenuFontStyle as its last three arguments, after
     * the Composer.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;

    public ComposeToolbarLambda(FontSizeOption fontSize, List fontOptions, TextColorOption textColor, boolean isSizeEnabled, boolean isColorEnabled, Function1 onSizeSelected, Function1 onColorSelected, Function0 onDismiss, Function3 onFontSelected, Function1 onStyleSelected, Function1 onColorPicked, Function1 onLinkClick, int changedA, int changedB, int changedC) {
        this.fontSize = fontSize;
        this.fontOptions = fontOptions;
        this.textColor = textColor;
        this.isSizeEnabled = isSizeEnabled;
        this.isColorEnabled = isColorEnabled;
        this.onSizeSelected = onSizeSelected;
        this.onColorSelected = onColorSelected;
        this.onDismiss = onDismiss;
        this.onFontSelected = onFontSelected;
        this.onStyleSelected = onStyleSelected;
        this.onColorPicked = onColorPicked;
        this.onLinkClick = onLinkClick;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    @Override
    public Object invoke( Object composer, Object changed) {
        // Five Function1 callbacks sit among the arguments, so a reorder compiles without error. A null
        // second argument throws on unboxing.
        EditorToolbarKtKt.EditorToolMenuFontStyle(this.fontSize, this.fontOptions, this.textColor, this.isSizeEnabled, this.isColorEnabled, this.onSizeSelected, this.onColorSelected, this.onDismiss, this.onFontSelected, this.onStyleSelected, this.onColorPicked, this.onLinkClick, (Composer) composer, this.changedA, this.changedB, this.changedC);
        // Returns Unit.INSTANCE, the result that Kotlin callers of a Unit-returning function type
        // expect.
        return Unit.INSTANCE;
    }
}
