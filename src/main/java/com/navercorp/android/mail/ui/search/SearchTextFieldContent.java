/*
 * Binds seventeen settings of the detail search text field: value, change handler, modifier,
 * label, inner content, keyboard actions, interaction source, focus requester, color, text style,
 * input filter, clear, search and dismiss handlers, line limits and IME action. invoke passes
 * them, plus the Composer and the second argument cast to Integer, to
 * CustomTextFieldKt.TextFieldContainerSearchDetail and returns its result. Unlike
 * SearchTextFieldCompact, it carries a label and a focus requester but no keyboard options or
 * visual transformation.
 */
package com.navercorp.android.mail.ui.search;

import F3.a_2;
import F3.l;
import F3.p;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;

public final class SearchTextFieldContent implements p {
    public final KeyboardActions $keyboardActions;
    public final int $maxLines;
    public final int $minLines;
    public final Modifier $modifier;
    /**
     * Typed l here, whereas SearchTextFieldCompact types its onClear as a_2, so the two wrappers
     * cannot share the same clear handler.
     */
    public final l $onClear;
    /**
     * onSearch and onDismiss share the type a_2, so swapping them at the constructor call compiles
     * but runs each handler on the other's event.
     */
    public final a_2 $onDismiss;
    public final a_2 $onSearch;
    public final l $onValueChange;
    public final long $color;
    public final p $content;
    public final FocusRequester $focusRequester;
    public final InputFilter $inputFilter;
    /**
     * A String passed through as given; no check for null or empty happens in this class.
     */
    public final String $label;
    public final TextFieldValue $value;
    public final int $imeAction;
    public final MutableInteractionSource $interactionSource;
    public final TextStyle $textStyle;

    public SearchTextFieldContent(
            TextFieldValue value,
            l onValueChange,
            Modifier modifier,
            String label,
            p content,
            KeyboardActions keyboardActions,
            MutableInteractionSource interactionSource,
            FocusRequester focusRequester,
            long color,
            TextStyle textStyle,
            InputFilter inputFilter,
            l onClear,
            a_2 onSearch,
            a_2 onDismiss,
            int maxLines,
            int minLines,
            int imeAction) {
        this.$value = value;
        this.$onValueChange = onValueChange;
        this.$modifier = modifier;
        this.$label = label;
        this.$content = content;
        this.$keyboardActions = keyboardActions;
        this.$interactionSource = interactionSource;
        this.$focusRequester = focusRequester;
        this.$color = color;
        this.$textStyle = textStyle;
        this.$inputFilter = inputFilter;
        this.$onClear = onClear;
        this.$onSearch = onSearch;
        this.$onDismiss = onDismiss;
        // maxLines, minLines and imeAction are adjacent ints, so a misordered call compiles and
        // passes the wrong value into each slot.
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$imeAction = imeAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both casts throw ClassCastException on non-null arguments of other types. The fields are
        // passed in constructor order, with the Composer and Integer appended.
        return CustomTextFieldKt.TextFieldContainerSearchDetail(this.$value, this.$onValueChange, this.$modifier, this.$label, this.$content, this.$keyboardActions, this.$interactionSource, this.$focusRequester, this.$color, this.$textStyle, this.$inputFilter, this.$onClear, this.$onSearch, this.$onDismiss, this.$maxLines, this.$minLines, this.$imeAction, (Composer) composer, (Integer) changed);
    }
}
