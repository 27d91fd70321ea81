/*
 * Captures seventeen values for a search text field, including a suggestion list, a background
 * colour and focus and clear callbacks. It exposes them as a two-argument function. When invoked
 * with a Composer and an Integer, it forwards all of them to
 * CustomTextFieldKt.forwardWritingCustomTextField, in constructor order, followed by those two
 * arguments, and returns that call's result. Nothing is computed here, and the fields never change
 * after construction.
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

import java.util.List;

public final class SearchTextFieldLambda2 implements Function2 {
    /**
     * Held as the caller's list reference rather than a copy. Changes the caller makes to the list
     * later are visible to every invocation.
     */
    public final List suggestions;
    public final TextFieldValue value;
    public final Modifier modifier;
    public final TextStyle textStyle;
    public final Function2 content;
    public final VisualTransformation visualTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final MutableInteractionSource interactionSource;
    public final long backgroundColor;
    public final Function1 onValueChange;
    /**
     * Has the same declared type as onClear. Exchanging the two in a constructor call compiles but
     * wires each callback to the other role.
     */
    public final a_2 leadingIcon;
    public final a_2 onClear;
    public final Function1 onFocusChange;
    /**
     * maxLines, minLines and imeActionIndex are adjacent ints. Their order here must match the
     * callee's parameters, or the values swap without any error.
     */
    public final int maxLines;
    public final int minLines;
    public final int imeActionIndex;

    /**
     * Assigns each argument directly. No defaults are filled in and nothing is checked for null.
     */
    public SearchTextFieldLambda2(List suggestions, TextFieldValue value, Modifier modifier,
                           TextStyle textStyle, Function2 content,
                           VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
                           KeyboardActions keyboardActions, MutableInteractionSource interactionSource,
                           long backgroundColor, Function1 onValueChange, a_2 leadingIcon,
                           a_2 onClear, Function1 onFocusChange, int maxLines, int minLines,
                           int imeActionIndex) {
        this.suggestions = suggestions;
        this.value = value;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.content = content;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.interactionSource = interactionSource;
        this.backgroundColor = backgroundColor;
        this.onValueChange = onValueChange;
        this.leadingIcon = leadingIcon;
        this.onClear = onClear;
        this.onFocusChange = onFocusChange;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.imeActionIndex = imeActionIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 an Integer, or the casts throw ClassCastException. The
        // callee's result is returned unchanged.
        return CustomTextFieldKt.forwardWritingCustomTextField(
                this.suggestions,
                this.value,
                this.modifier,
                this.textStyle,
                this.content,
                this.visualTransformation,
                this.keyboardOptions,
                this.keyboardActions,
                this.interactionSource,
                this.backgroundColor,
                this.onValueChange,
                this.leadingIcon,
                this.onClear,
                this.onFocusChange,
                this.maxLines,
                this.minLines,
                this.imeActionIndex,
                (Composer) p1,
                ((Integer) p2)
        );
    }
}
