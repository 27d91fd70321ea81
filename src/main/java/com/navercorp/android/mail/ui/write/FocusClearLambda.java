/*
 * Adapts EditorActionHandlers.clearFocus to a one-argument Kotlin function. Eleven captured values
 * are stored at construction. invoke appends the Boolean it receives as the last argument and
 * returns clearFocus's result.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

public final class FocusClearLambda implements Function1 {
    public final TranslateViewModel translateViewModel;
    public final FocusManager focusManager;
    public final ToastViewModel toastViewModel;
    public final Context context;
    /**
     * focusedState and keyboardState are held as read-only State. visibleState, pendingState,
     * selectionState, flagState and editState are MutableState, whose type also allows writes by
     * the handler.
     */
    public final State focusedState;
    public final MutableState visibleState;
    public final MutableState pendingState;
    public final State keyboardState;
    public final MutableState selectionState;
    public final MutableState flagState;
    public final MutableState editState;

    public FocusClearLambda(TranslateViewModel translateViewModel, FocusManager focusManager, ToastViewModel toastViewModel, Context context, State focusedState, MutableState visibleState, MutableState pendingState, State keyboardState, MutableState selectionState, MutableState flagState, MutableState editState) {
        this.translateViewModel = translateViewModel;
        this.focusManager = focusManager;
        this.toastViewModel = toastViewModel;
        this.context = context;
        this.focusedState = focusedState;
        this.visibleState = visibleState;
        this.pendingState = pendingState;
        this.keyboardState = keyboardState;
        this.selectionState = selectionState;
        this.flagState = flagState;
        this.editState = editState;
    }

    @Override
    public Object invoke( Object obj) {
        // The argument is cast to Boolean and unboxed, so a null throws NullPointerException and
        // any other type throws ClassCastException.
        return EditorActionHandlers.clearFocus(this.translateViewModel, this.focusManager, this.toastViewModel, this.context, this.focusedState, this.visibleState, this.pendingState, this.keyboardState, this.selectionState, this.flagState, this.editState, ((Boolean) obj).booleanValue());
    }
}
