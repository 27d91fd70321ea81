package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.navercorp.android.mail.ui.common.FocusAwareWebView;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import kotlinx.coroutines.CoroutineScope;

/**
 * Handles focus changes of a recipient field.
 *
 * @param appState Application state with WebView reference.
 * @param viewModel ViewModel for recipient data.
 * @param scope Coroutine scope.
 * @param keyboardController Soft keyboard controller.
 * @param context App context.
 * @param focusedState Focused state.
 */
public final class FocusChangeHandler implements Function1 {
    /**
     * All six references are fixed at construction. focusedState is a State, so its value can
     * differ between construction and invoke.
     */
    public final FocusAwareWebView appState;
    public final WriteViewModel viewModel;
    public final CoroutineScope scope;
    public final SoftwareKeyboardController keyboardController;
    public final Context context;
    public final State focusedState;

    public FocusChangeHandler(
            FocusAwareWebView appState,
            WriteViewModel viewModel,
            CoroutineScope scope,
            SoftwareKeyboardController keyboardController,
            Context context,
            State focusedState
    ) {
        this.appState = appState;
        this.viewModel = viewModel;
        this.scope = scope;
        this.keyboardController = keyboardController;
        this.context = context;
        this.focusedState = focusedState;
    }

    /**
     * Casts the argument to FocusState and passes it last. The other arguments keep the
     * constructor's order, which must match handleFocusChange's parameter list.
     */
    @Override
    public final Object invoke(Object focusState) {
        return ChipField.handleFocusChange(
                appState,
                viewModel,
                scope,
                keyboardController,
                context,
                focusedState,
                (FocusState) focusState
        );
    }
}
