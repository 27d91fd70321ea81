/*
 * Packages a no-argument Function0 action that runs ChipField.onKeyboardDone with everything
 * captured at construction: the view model, focus manager, coroutine scope, keyboard controller, a
 * focus flag, one State and four MutableState holders.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class KeyboardDoneAction implements Function0 {
    public final WriteViewModel viewModel;
    public final FocusManager focusManager;
    public final CoroutineScope scope;
    public final SoftwareKeyboardController keyboardController;
    /**
     * hasFocus is a plain boolean copied when the action is built, so it keeps the focus value of
     * that moment and does not follow later focus changes. The State and MutableState fields are
     * references, so their current contents are whatever they hold when onKeyboardDone reads them.
     */
    public final boolean hasFocus;
    public final State state;
    public final MutableState textState;
    public final MutableState recipientState;
    public final MutableState errorState;
    public final MutableState titleState;

    public KeyboardDoneAction(
            WriteViewModel viewModel,
            FocusManager focusManager,
            CoroutineScope scope,
            SoftwareKeyboardController keyboardController,
            boolean hasFocus,
            State state,
            MutableState textState,
            MutableState recipientState,
            MutableState errorState,
            MutableState titleState
    ) {
        this.viewModel = viewModel;
        this.focusManager = focusManager;
        this.scope = scope;
        this.keyboardController = keyboardController;
        this.hasFocus = hasFocus;
        this.state = state;
        this.textState = textState;
        this.recipientState = recipientState;
        this.errorState = errorState;
        this.titleState = titleState;
    }

    /**
     * Takes no input, so every invocation passes the same captured references in the same order,
     * and onKeyboardDone's return value is passed back as is.
     */
    @Override
    public final Object invoke() {
        return ChipField.onKeyboardDone(
                viewModel,
                focusManager,
                scope,
                keyboardController,
                hasFocus,
                state,
                textState,
                recipientState,
                errorState,
                titleState
        );
    }
}
