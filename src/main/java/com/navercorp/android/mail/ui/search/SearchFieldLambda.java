/*
 * Holds sixteen text-field settings so they can be passed around as a two-argument function. When
 * invoked with a Composer and an Integer, it hands every stored value, in constructor order, to
 * CustomTextFieldKt.forwardCustomTextField and returns that call's result. All fields are final
 * and set only in the constructor, so each invocation forwards the same references.
 */
package com.navercorp.android.mail.ui.search;

import F3.a_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

/**
 * Implements the raw Function2, so the compiler cannot check what callers pass in. The two casts
 * in invoke are the only type checks on those arguments.
 */
public final class SearchFieldLambda implements Function2 {
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final int singleLineFlags;
    public final InputFilter colors;
    public final TextStyle textStyle;
    public final Function2 placeholder;
    public final VisualTransformation visualTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final MutableInteractionSource interactionSource;
    /**
     * Kept as a primitive long and passed on unchanged, never boxed or converted.
     */
    public final long color;
    public final a_2 onSearch;
    public final int maxLines;
    public final int imeFlags;
    public final int stateFlags;

    /**
     * Stores each argument as given. Nothing is checked for null or copied, so the callee receives
     * the caller's own objects.
     */
    public SearchFieldLambda(TextFieldValue value, Function1 onValueChange, Modifier modifier,
                      int singleLineFlags, InputFilter colors, TextStyle textStyle,
                      Function2 placeholder, VisualTransformation visualTransformation,
                      KeyboardOptions keyboardOptions, KeyboardActions keyboardActions,
                      MutableInteractionSource interactionSource, long color, a_2 onSearch,
                      int maxLines, int imeFlags, int stateFlags) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.singleLineFlags = singleLineFlags;
        this.colors = colors;
        this.textStyle = textStyle;
        this.placeholder = placeholder;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.interactionSource = interactionSource;
        this.color = color;
        this.onSearch = onSearch;
        this.maxLines = maxLines;
        this.imeFlags = imeFlags;
        this.stateFlags = stateFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The arguments must follow forwardCustomTextField's parameter order exactly. Several
        // neighbours share a type: maxLines, imeFlags and stateFlags are all ints, and
        // singleLineFlags is an int too. Reordering them still compiles but silently swaps their
        // values. A p1 that is not a Composer, or a p2 that is not an Integer, fails the cast with
        // ClassCastException.
        return CustomTextFieldKt.forwardCustomTextField(
                this.value,
                this.onValueChange,
                this.modifier,
                this.singleLineFlags,
                this.colors,
                this.textStyle,
                this.placeholder,
                this.visualTransformation,
                this.keyboardOptions,
                this.keyboardActions,
                this.interactionSource,
                this.color,
                this.onSearch,
                this.maxLines,
                this.imeFlags,
                this.stateFlags,
                (Composer) p1,
                ((Integer) p2)
        );
    }
}
