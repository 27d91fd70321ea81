/*
 * Receives an AttachedFileModel and passes it, after seven stored values, to
 * BodyComposables.themeSelection: a ToastViewModel, Context, Function2 callback,
 * ReadMailBodyUiState, BodyLogger, AttachmentFileAreaState and a State. It takes the same argument
 * type as ColumnContent but calls a different BodyComposables method with a smaller set of values.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.login.status.ReadMailBodyUiState;

import attachment.model.AttachedFileModel;

import android.content.Context;

import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;

public final class ThemeSelectionHandler implements Function1 {
    public final Context $final;
    public final ReadMailBodyUiState $logo;
    public final Function2 $onSelect;
    public final BodyLogger $textDecoration;
    public final AttachmentFileAreaState $toast;
    public final ToastViewModel $uiState;
    public final State $viewModel;

    /**
     * By position, the ReadMailBodyUiState fills $logo, the BodyLogger $textDecoration and the
     * AttachmentFileAreaState $toast.
     */
    public ThemeSelectionHandler(ToastViewModel toastViewModel, Context context, Function2 function2, ReadMailBodyUiState readMailBodyUiState, BodyLogger bodyLogger, AttachmentFileAreaState attachmentFileAreaState, State state) {
        this.$uiState = toastViewModel;
        this.$final = context;
        this.$onSelect = function2;
        this.$logo = readMailBodyUiState;
        this.$textDecoration = bodyLogger;
        this.$toast = attachmentFileAreaState;
        this.$viewModel = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.themeSelection(this.$uiState, this.$final, this.$onSelect, this.$logo, this.$textDecoration, this.$toast, this.$viewModel, (AttachedFileModel) obj);
        return unit;
    }
}
