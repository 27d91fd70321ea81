package com.navercorp.android.mail.ui.write;

import F3.l;
import F3.p;
import F3.q;

import androidx.compose.runtime.Composer;

import java.util.List;

/**
 * Captures the arguments of EditorToolbarKt.updateEditorToolMenuFontStyle. It replays the call on
 * invoke with the Composer and Integer.
 */
public final class ComposeToolbarLambda implements p {
    public final FontSizeOption fontSize;
    public final List fontOptions;
    public final TextColorOption textColor;
    /**
     * The enabled flags and selected options are fixed at creation, so new values need a new
     * instance.
     */
    public final boolean isSizeEnabled;
    public final boolean isColorEnabled;
    public final l onSizeSelected;
    public final l onColorSelected;
    public final F3.a_2 onDismiss;
    public final q onFontSelected;
    public final l onStyleSelected;
    public final l onColorPicked;
    public final l onLinkClick;
    public final int changedA;
    public final int changedB;
    public final int changedC;

    public ComposeToolbarLambda(FontSizeOption fontSize, List fontOptions, TextColorOption textColor, boolean isSizeEnabled, boolean isColorEnabled, l onSizeSelected, l onColorSelected, F3.a_2 onDismiss, q onFontSelected, l onStyleSelected, l onColorPicked, l onLinkClick, int changedA, int changedB, int changedC) {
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
    public Object invoke( Object obj, Object obj2) {
        // Five l callbacks sit among the arguments, so a reorder compiles without error. A null
        // second argument throws on unboxing.
        return EditorToolbarKt.updateEditorToolMenuFontStyle(this.fontSize, this.fontOptions, this.textColor, this.isSizeEnabled, this.isColorEnabled, this.onSizeSelected, this.onColorSelected, this.onDismiss, this.onFontSelected, this.onStyleSelected, this.onColorPicked, this.onLinkClick, this.changedA, this.changedB, this.changedC, (Composer) obj, ((Integer) obj2).intValue());
    }
}
