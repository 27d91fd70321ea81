/*
 * Turns a list callback into a Function1. Each picked value is cast to List and passed, with the
 * captured view models, context and onSelected callback, to
 * EditorContainerDialogKt.handleFileSelection, and that call's result is returned.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

import java.util.List;

public final class RecipientsHandler implements Function1 {
    public final SettingsViewModel settingsViewModel;
    public final WriteViewModel viewModel;
    public final ToastViewModel navigator;
    public final Context context;
    public final Function0 onSelected;


    public RecipientsHandler(
            SettingsViewModel settingsViewModel,
            WriteViewModel viewModel,
            ToastViewModel navigator,
            Context context,
            Function0 onSelected
    ) {
        this.settingsViewModel = settingsViewModel;
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.context = context;
        this.onSelected = onSelected;
    }

    /**
     * The raw List cast checks only that the argument is a List, not the type of its elements. A
     * non-List argument fails here with ClassCastException before handleFileSelection runs.
     */
    @Override
    public final Object invoke(Object picked) {
        return EditorContainerDialogKt.handleFileSelection(
                settingsViewModel,
                viewModel,
                navigator,
                context,
                onSelected,
                (List) picked
        );
    }
}
