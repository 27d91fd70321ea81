/*
 * No-argument action that passes its captured focus manager, coroutine scope, two mutable states
 * and an onDone callback to CustomModalBottomSheetKt.dismissSheetAction, returning that call's
 * result. Nothing is computed here; every effect comes from dismissSheetAction.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Generated lambda class that forwards its captured values to CustomModalBottomSheetKt.dismissSheetAction
public final class FocusClearAction implements Function0 {
    public final FocusManager focusManager;
    public final CoroutineScope scope;
    public final MutableState textState;
    public final Function0 onDone;
    public final MutableState focusState;
    
    public FocusClearAction(FocusManager focusManager, CoroutineScope scope, MutableState textState, Function0 onDone, MutableState focusState) {
        this.focusManager = focusManager;
        this.scope = scope;
        this.textState = textState;
        this.onDone = onDone;
        this.focusState = focusState;
    }
    
    @Override
    public final Object invoke() {
        return CustomModalBottomSheetKt.dismissSheetAction(focusManager, scope, textState, onDone, focusState);
    }
}
