package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import java.util.List;

/**
 * Handler class extracted from lambda usage.
 *
 * @param settingsViewModel Settings view model.
 * @param viewModel Write view model.
 * @param context The context.
 * @param onEvent Callback when event happen.
 * @param navigator Toast view model.
 */
public final class ListUpdateHandler implements Function1 {
    /**
     * Captures the view models, context, callback and toast view model once, and every pick reuses
     * them.
     */
    public final SettingsViewModel settingsViewModel;
    public final WriteViewModel viewModel;
    public final Context context;
    public final Function0 onEvent;
    public final ToastViewModel navigator;
    public ListUpdateHandler(
            SettingsViewModel settingsViewModel,
            WriteViewModel viewModel,
            Context context,
            Function0 onEvent,
            ToastViewModel navigator
    ) {
        this.settingsViewModel = settingsViewModel;
        this.viewModel = viewModel;
        this.context = context;
        this.onEvent = onEvent;
        this.navigator = navigator;
    }

    /**
     * Casts the picked value to a raw List for handlePickedDocuments. Null passes through, and a
     * non-List throws ClassCastException.
     */
    @Override
    public final Object invoke(Object picked) {
        return EditorContainerDialogKt.handlePickedDocuments(
                settingsViewModel,
                viewModel,
                context,
                onEvent,
                navigator,
                (List) picked
        );
    }
}
