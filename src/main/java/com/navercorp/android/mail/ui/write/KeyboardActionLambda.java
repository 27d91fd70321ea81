/*
 * Packages the seventeen values that EditorActionHandlers.handleKeyboardAction needs into a
 * no-argument Kotlin function. The handler then runs later with exactly the references captured at
 * construction. invoke forwards them in constructor order and returns the handler's result.
 * Nothing here reads, checks or updates any of the captured states.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.unit.Density;

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class KeyboardActionLambda implements Function0 {
    public final WriteViewModel writeViewModel;
    public final CoroutineScope scope;
    public final SoftwareKeyboardController keyboardController;
    /**
     * focusState and the six State fields from heightState to bodyFocusState share one raw type,
     * so passing one in the wrong slot compiles without warning.
     */
    public final State focusState;
    public final Context context;
    /**
     * offset is a plain float captured once. A later change in the caller's value is not seen by
     * this object.
     */
    public final float offset;
    public final Density density;
    /**
     * scrollY is a MutableIntState, the only holder here that stores an int. flagState,
     * selectionState and pendingState are the MutableState holders.
     */
    public final MutableIntState scrollY;
    public final State heightState;
    public final State positionState;
    public final State imeVisibleState;
    public final State editorFocusState;
    public final State titleFocusState;
    public final State bodyFocusState;
    public final MutableState flagState;
    public final MutableState selectionState;
    public final MutableState pendingState;

    /**
     * KeyboardStateLambda forwards a closely matching set to EditorActionHandlers.observeKeyboard
     * but in another order, with writeViewModel fifth instead of first. Values copied between the
     * two call sites therefore need rechecking.
     */
    public KeyboardActionLambda(WriteViewModel writeViewModel,
                                CoroutineScope scope,
                                SoftwareKeyboardController keyboardController,
                                State focusState,
                                Context context,
                                float offset,
                                Density density,
                                MutableIntState scrollY,
                                State heightState,
                                State positionState,
                                State imeVisibleState,
                                State editorFocusState,
                                State titleFocusState,
                                State bodyFocusState,
                                MutableState flagState,
                                MutableState selectionState,
                                MutableState pendingState) {
        this.writeViewModel = writeViewModel;
        this.scope = scope;
        this.keyboardController = keyboardController;
        this.focusState = focusState;
        this.context = context;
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
    }

    @Override
    public Object invoke() {
        // The parameter order of handleKeyboardAction must match this list, which is the same
        // order as the constructor.
        return EditorActionHandlers.handleKeyboardAction(this.writeViewModel,
                this.scope,
                this.keyboardController,
                this.focusState,
                this.context,
                this.offset,
                this.density,
                this.scrollY,
                this.heightState,
                this.positionState,
                this.imeVisibleState,
                this.editorFocusState,
                this.titleFocusState,
                this.bodyFocusState,
                this.flagState,
                this.selectionState,
                this.pendingState);
    }
}
