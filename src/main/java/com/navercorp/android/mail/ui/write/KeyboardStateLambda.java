/*
 * Adapts EditorActionHandlers.observeKeyboard to a one-argument Kotlin function. Nineteen captured
 * values are stored at construction. invoke passes them in order, followed by the Boolean it
 * receives, and returns the handler's result.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.unit.Density;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class KeyboardStateLambda implements Function1 {
    /**
     * Unlike KeyboardActionLambda, this class starts with scope and keyboardController, puts
     * writeViewModel fifth, and adds toastViewModel and caretState. The two constructors are not
     * interchangeable.
     */
    public final CoroutineScope scope;
    public final SoftwareKeyboardController keyboardController;
    public final ToastViewModel toastViewModel;
    public final Context context;
    public final WriteViewModel writeViewModel;
    /**
     * focusState, heightState through bodyFocusState, and caretState are all raw State, so a wrong
     * order still compiles.
     */
    public final State focusState;
    /**
     * offset and density are captured once per instance. The float keeps the value it had at
     * construction.
     */
    public final float offset;
    public final Density density;
    public final MutableIntState scrollY;
    public final State heightState;
    public final State positionState;
    public final State imeVisibleState;
    public final State editorFocusState;
    public final State titleFocusState;
    public final State bodyFocusState;
    /**
     * flagState, selectionState and pendingState are writable holders handed through unchanged, as
     * is scrollY.
     */
    public final MutableState flagState;
    public final MutableState selectionState;
    public final MutableState pendingState;
    public final State caretState;

    public KeyboardStateLambda(CoroutineScope scope, SoftwareKeyboardController keyboardController, ToastViewModel toastViewModel, Context context, WriteViewModel writeViewModel, State focusState, float offset, Density density, MutableIntState scrollY, State heightState, State positionState, State imeVisibleState, State editorFocusState, State titleFocusState, State bodyFocusState, MutableState flagState, MutableState selectionState, MutableState pendingState, State caretState) {
        this.scope = scope;
        this.keyboardController = keyboardController;
        this.toastViewModel = toastViewModel;
        this.context = context;
        this.writeViewModel = writeViewModel;
        this.focusState = focusState;
        this.offset = offset;
        this.density = density;
        this.scrollY = scrollY;
        this.heightState = heightState;
        this.positionState = positionState;
        this.imeVisibleState = imeVisibleState;
        this.editorFocusState = editorFocusState;
        this.titleFocusState = titleFocusState;
        this.bodyFocusState = bodyFocusState;
        this.flagState = flagState;
        this.selectionState = selectionState;
        this.pendingState = pendingState;
        this.caretState = caretState;
    }

    @Override
    public Object invoke( Object obj) {
        // The incoming argument is cast to Boolean and unboxed as the last parameter. A null
        // throws NullPointerException and a non-Boolean throws ClassCastException.
        return EditorActionHandlers.observeKeyboard(this.scope, this.keyboardController, this.toastViewModel, this.context, this.writeViewModel, this.focusState, this.offset, this.density, this.scrollY, this.heightState, this.positionState, this.imeVisibleState, this.editorFocusState, this.titleFocusState, this.bodyFocusState, this.flagState, this.selectionState, this.pendingState, this.caretState, ((Boolean) obj).booleanValue());
    }
}
