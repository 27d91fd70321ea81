package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.activity.result.ActivityResult;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

/**
 * Handler class extracted from lambda usage.
 *
 * @param settingsViewModel Settings view model.
 * @param navigator Toast view model.
 * @param context The context.
 * @param onEvent Callback when event happen.
 * @param viewModel Write view model.
 */
public final class ActivityResultHandler implements Function1 {
    /**
     * Field and parameter order differs from the sibling handlers: navigator comes second and
     * viewModel last, matching handleMyBoxResult.
     */
    public final SettingsViewModel settingsViewModel;
    public final ToastViewModel navigator;
    public final Context context;
    public final Function0 onEvent;
    public final WriteViewModel viewModel;
    public ActivityResultHandler(
            SettingsViewModel settingsViewModel,
            ToastViewModel navigator,
            Context context,
            Function0 onEvent,
            WriteViewModel viewModel
    ) {
        this.settingsViewModel = settingsViewModel;
        this.navigator = navigator;
        this.context = context;
        this.onEvent = onEvent;
        this.viewModel = viewModel;
    }

    /**
     * Casts the argument to ActivityResult. Null is passed on unchanged, and any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object result) {
        return EditorContainerDialogKt.handleMyBoxResult(
                settingsViewModel,
                navigator,
                context,
                onEvent,
                viewModel,
                (ActivityResult) result
        );
    }
}
