/*
 * Holds every argument for EditorActionHandlers.composeBody so the call can run later as a
 * two-argument Kotlin function. invoke receives a Composer and a boxed Integer, appends them after
 * the four stored int values, and returns composeBody's result unchanged. All behavior lives in
 * composeBody.
 */
package com.navercorp.android.mail.ui.write;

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

public final class ComposeBodyLambda implements Function2 {
    public final Modifier modifier;
    public final ComposeDisplayMode displayMode;
    public final String title;
    /**
     * The three recipient lists are raw List values of one type. Passing to, cc and bcc in the
     * wrong order compiles and silently moves recipients between fields.
     */
    public final List toRecipients;
    public final List ccRecipients;
    public final List bccRecipients;
    /**
     * titleValue, bodyValue and searchValue are all TextFieldValue, another group where the
     * compiler cannot catch a swap.
     */
    public final TextFieldValue titleValue;
    public final TextFieldValue bodyValue;
    public final TextFieldValue searchValue;
    public final boolean enabled;
    public final FocusRequester focusRequester;
    /**
     * Callbacks of equal arity are interchangeable to the compiler. Examples are the four
     * Function1 values onFocus, onBlur, onKeyboard and onValueChange, and the three Function3
     * values onCommit, onSubmit and onCancel.
     */
    public final Function2 onAction;
    public final Function1 onFocus;
    public final Function1 onBlur;
    public final Function1 onKeyboard;
    public final Function0 onClick;
    public final Function2 onTextChange;
    public final Function3 onCommit;
    public final Function3 onSubmit;
    public final Function3 onCancel;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    /**
     * The four stored ints are forwarded unchanged, ahead of the Integer from invoke. None of them
     * is read or adjusted here.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;
    public final int changedD;

    public ComposeBodyLambda(Modifier modifier, ComposeDisplayMode displayMode, String title, List toRecipients, List ccRecipients, List bccRecipients, TextFieldValue titleValue, TextFieldValue bodyValue, TextFieldValue searchValue, boolean enabled, FocusRequester focusRequester, Function2 onAction, Function1 onFocus, Function1 onBlur, Function1 onKeyboard, Function0 onClick, Function2 onTextChange, Function3 onCommit, Function3 onSubmit, Function3 onCancel, Function1 onValueChange, Function0 onDismiss, int changedA, int changedB, int changedC, int changedD) {
        this.modifier = modifier;
        this.displayMode = displayMode;
        this.title = title;
        this.toRecipients = toRecipients;
        this.ccRecipients = ccRecipients;
        this.bccRecipients = bccRecipients;
        this.titleValue = titleValue;
        this.bodyValue = bodyValue;
        this.searchValue = searchValue;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.onAction = onAction;
        this.onFocus = onFocus;
        this.onBlur = onBlur;
        this.onKeyboard = onKeyboard;
        this.onClick = onClick;
        this.onTextChange = onTextChange;
        this.onCommit = onCommit;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
        this.changedD = changedD;
    }

    @Override
    public Object invoke( Object obj, Object obj2) {
        // A non-Composer first argument or a non-Integer second argument throws
        // ClassCastException. A null second argument throws NullPointerException when it is
        // unboxed.
        return EditorActionHandlers.composeBody(this.modifier, this.displayMode, this.title, this.toRecipients, this.ccRecipients, this.bccRecipients, this.titleValue, this.bodyValue, this.searchValue, this.enabled, this.focusRequester, this.onAction, this.onFocus, this.onBlur, this.onKeyboard, this.onClick, this.onTextChange, this.onCommit, this.onSubmit, this.onCancel, this.onValueChange, this.onDismiss, this.changedA, this.changedB, this.changedC, this.changedD, (Composer) obj, ((Integer) obj2).intValue());
    }
}
