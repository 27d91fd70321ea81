package com.navercorp.android.mail.ui.write;

import F3.l;
import F3.p;
import F3.q;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode;

import java.util.List;

/**
 * Captures every argument of EditorComponents.createComponent. It replays the call when invoked
 * with a Composer and an Integer.
 */
public final class WriteScreenLambda implements p {
    public final SenderLabel senderLabel;
    public final Boolean isSelected;
    public final ComposeDisplayMode displayMode;
    /**
     * This is a raw List, so the element type is not checked here.
     */
    public final List recipients;
    public final TextFieldValue textFieldValue;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final p onInteraction;
    public final F3.a_2 onAction;
    public final l onValueChange;
    public final l onSubmit;
    public final q onCommit;
    public final l onFocus;
    public final l onBlur;
    public final l onKeyboard;
    /**
     * Passed to createComponent unchanged.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;

    public WriteScreenLambda(SenderLabel senderLabel, Boolean isSelected, ComposeDisplayMode displayMode, List recipients, TextFieldValue textFieldValue, Modifier modifier, FocusRequester focusRequester, p onInteraction, F3.a_2 onAction, l onValueChange, l onSubmit, q onCommit, l onFocus, l onBlur, l onKeyboard, int changedA, int changedB, int changedC) {
        this.senderLabel = senderLabel;
        this.isSelected = isSelected;
        this.displayMode = displayMode;
        this.recipients = recipients;
        this.textFieldValue = textFieldValue;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.onInteraction = onInteraction;
        this.onAction = onAction;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.onCommit = onCommit;
        this.onFocus = onFocus;
        this.onBlur = onBlur;
        this.onKeyboard = onKeyboard;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    @Override
    public Object invoke( Object obj, Object obj2) {
        // The argument order must match createComponent exactly. Several fields share a type, such
        // as the l callbacks, so a swap still compiles. A null or non-Integer second argument
        // throws on the cast or unboxing.
        return EditorComponents.createComponent(this.senderLabel, this.isSelected, this.displayMode, this.recipients, this.textFieldValue, this.modifier, this.focusRequester, this.onInteraction, this.onAction, this.onValueChange, this.onSubmit, this.onCommit, this.onFocus, this.onBlur, this.onKeyboard, this.changedA, this.changedB, this.changedC, (Composer) obj, ((Integer) obj2).intValue());
    }
}
