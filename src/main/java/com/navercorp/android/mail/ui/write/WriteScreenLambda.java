/*
 * Defers a call to EditorTopEndPointComponent with fifteen stored values and three ints. invoke
 * casts its first argument to Composer, forwards everything in field order and returns Unit, so
 * the component runs only when the function is invoked. It calls EditorTopEndPointComponent, not
 * WriteScreen.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode;

import java.util.List;

/**
 * Captures every argument of EditorTopEndPointComponentKtKt.EditorTopEndPointComponent. It replays the call when invoked
 * with a Composer and an Integer.
 */
public final class WriteScreenLambda implements Function2 {
    public final SenderLabel senderLabel;
    /**
     * isSelected is a boxed Boolean, so it can hold null and is forwarded without unboxing.
     */
    public final Boolean isSelected;
    public final ComposeDisplayMode displayMode;
    /**
     * recipients is a raw List, and nothing here checks its element types.
     */
    public final List recipients;
    public final TextFieldValue textFieldValue;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    /**
     * The callbacks span four Kotlin function arities. Among the five Function1 fields
     * (onValueChange, onSubmit, onFocus, onBlur and onKeyboard), only their order tells them
     * apart.
     */
    public final Function2 onInteraction;
    public final Function0 onAction;
    public final Function1 onValueChange;
    public final Function1 onSubmit;
    public final Function3 onCommit;
    public final Function1 onFocus;
    public final Function1 onBlur;
    public final Function1 onKeyboard;
    /**
     * Passed to EditorTopEndPointComponent unchanged.
     */
    public final int changedA;
    /**
     * changedB and changedC are also forwarded as they are, after changedA.
     */
    public final int changedB;
    public final int changedC;

    public WriteScreenLambda(SenderLabel senderLabel, Boolean isSelected, ComposeDisplayMode displayMode, List recipients, TextFieldValue textFieldValue, Modifier modifier, FocusRequester focusRequester, Function2 onInteraction, Function0 onAction, Function1 onValueChange, Function1 onSubmit, Function3 onCommit, Function1 onFocus, Function1 onBlur, Function1 onKeyboard, int changedA, int changedB, int changedC) {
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
    public Object invoke( Object composer, Object changed) {
        // The argument order must match EditorTopEndPointComponent exactly. Several fields share a type, such
        // as the Function1 callbacks, so a swap still compiles. A null or non-Integer second argument
        // throws on the cast or unboxing.
        EditorTopEndPointComponentKtKt.EditorTopEndPointComponent(this.senderLabel, this.isSelected, this.displayMode, this.recipients, this.textFieldValue, this.modifier, this.focusRequester, this.onInteraction, this.onAction, this.onValueChange, this.onSubmit, this.onCommit, this.onFocus, this.onBlur, this.onKeyboard, (Composer) composer, this.changedA, this.changedB, this.changedC);
        // Always returns Unit.INSTANCE. Any value EditorTopEndPointComponent returns is not used.
        return Unit.INSTANCE;
    }
}
