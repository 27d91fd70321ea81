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
public final class SuggestionsHandler implements Function1 {
    /**
     * Captures the same references as ListUpdateHandler, but the picked list goes to
     * handlePickedMedia instead of handlePickedDocuments.
     */
    public final SettingsViewModel settingsViewModel;
    public final WriteViewModel viewModel;
    public final Context context;
    public final Function0 onEvent;
    public final ToastViewModel navigator;

    public SuggestionsHandler(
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
     * The cast is to a raw List, so element types are not checked here. Null passes through, and
     * any non-List throws ClassCastException.
     */
    @Override
    public final Object invoke(Object picked) {
        return EditorContainerDialogKt.handlePickedMedia(
                settingsViewModel,
                viewModel,
                context,
                onEvent,
                navigator,
                (List) picked
        );
    }
}
