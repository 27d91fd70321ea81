/*
 * Binds sixteen settings of a compact search text field: value, change handler, modifier, text
 * style, inner content, visual transformation, keyboard options and actions, interaction source,
 * color, input filter, clear and search handlers, line limits and IME action. invoke passes them
 * with the Composer to CustomTextFieldKt.ForwardTextFieldSearchTopCompact. Unlike the Function2
 * wrappers in this package, it also passes its second argument on as an Integer and returns the
 * callee's result instead of Unit.
 */
package com.navercorp.android.mail.ui.search;

import F3.a_2;
import F3.l;
import F3.p;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

public final class SearchTextFieldCompact implements p {
    /**
     * Stored as a long and passed through unchanged.
     */
    public final long $color;
    public final p $content;
    public final InputFilter $inputFilter;
    public final KeyboardActions $keyboardActions;
    public final KeyboardOptions $keyboardOptions;
    /**
     * maxLines, minLines and imeAction are all int and sit last in the constructor, so swapping
     * any two compiles but hands the field the wrong limit or action.
     */
    public final int $maxLines;
    public final int $minLines;
    public final Modifier $modifier;
    /**
     * onClear and onSearch share the type a_2, so a swapped constructor call compiles but runs
     * each handler on the other's event.
     */
    public final a_2 $onClear;
    public final a_2 $onSearch;
    public final l $onValueChange;
    public final MutableInteractionSource $interactionSource;
    public final TextStyle $textStyle;
    public final TextFieldValue $value;
    public final int $imeAction;
    public final VisualTransformation $visualTransformation;

    public SearchTextFieldCompact(TextFieldValue value, l onValueChange, Modifier modifier, TextStyle textStyle, p content, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, MutableInteractionSource interactionSource, long color, InputFilter inputFilter, a_2 onClear, a_2 onSearch, int maxLines, int minLines, int imeAction) {
        this.$value = value;
        this.$onValueChange = onValueChange;
        this.$modifier = modifier;
        this.$textStyle = textStyle;
        this.$content = content;
        this.$visualTransformation = visualTransformation;
        this.$keyboardOptions = keyboardOptions;
        this.$keyboardActions = keyboardActions;
        this.$interactionSource = interactionSource;
        this.$color = color;
        this.$inputFilter = inputFilter;
        this.$onClear = onClear;
        this.$onSearch = onSearch;
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$imeAction = imeAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both casts throw ClassCastException on non-null arguments of other types, and the
        // captured values are passed in constructor order.
        return CustomTextFieldKt.ForwardTextFieldSearchTopCompact(this.$value, this.$onValueChange, this.$modifier, this.$textStyle, this.$content, this.$visualTransformation, this.$keyboardOptions, this.$keyboardActions, this.$interactionSource, this.$color, this.$inputFilter, this.$onClear, this.$onSearch, this.$maxLines, this.$minLines, this.$imeAction, (Composer) composer, (Integer) changed);
    }
}
