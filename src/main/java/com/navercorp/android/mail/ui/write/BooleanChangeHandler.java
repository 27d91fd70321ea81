/*
 * Wraps a Boolean callback as a Kotlin Function1 so it can be passed where a lambda is expected.
 * The constructor captures two view models, a context, a callback and a Compose state holder, and
 * each invoke passes them in a fixed order, with the received flag, to
 * EditorContainerDialogKt.onPictureAttachResult, returning whatever that function returns.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

public final class BooleanChangeHandler implements Function1 {
    public final SettingsViewModel settingsViewModel;
    public final Function0 onEvent;
    public final MutableState stateHolder;
    public final WriteViewModel viewModel;
    public final ToastViewModel navigator;
    public final Context context;

    public BooleanChangeHandler(
            SettingsViewModel settingsViewModel,
            Function0 onEvent,
            MutableState stateHolder,
            WriteViewModel viewModel,
            ToastViewModel navigator,
            Context context
    ) {
        this.settingsViewModel = settingsViewModel;
        this.onEvent = onEvent;
        this.stateHolder = stateHolder;
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.context = context;
    }

    /**
     * The argument arrives untyped: any non-Boolean value throws ClassCastException at the cast,
     * while null passes the cast and reaches onPictureAttachResult as null.
     */
    @Override
    public final Object invoke(Object useCamera) {
        return EditorContainerDialogKt.onPictureAttachResult(
                settingsViewModel,
                onEvent,
                stateHolder,
                viewModel,
                navigator,
                context,
                (Boolean) useCamera
        );
    }
}
