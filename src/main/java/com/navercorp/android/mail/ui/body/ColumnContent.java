/*
 * Binds eight values so the result can be called with a single AttachedFileModel.
 * BodyComposables.columnContent receives that model after the stored ToastViewModel, Context,
 * BodyLogger, AttachmentFileAreaState, ColumnScope, State, BodyViewModel and ReadMailBodyUiState.
 * No Composer is involved; the object only stores and forwards.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.login.status.ReadMailBodyUiState;

import attachment.model.AttachedFileModel;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;

public final class ColumnContent implements Function1 {
    public final AttachmentFileAreaState $colorScheme;
    public final Context $content;
    public final ReadMailBodyUiState $final;
    public final BodyLogger $header;
    public final ColumnScope $state;
    public final ToastViewModel $uiState;
    public final BodyViewModel $viewModel;
    public final State $webZoomValue;

    public ColumnContent(ToastViewModel toastViewModel, Context context, BodyLogger bodyLogger, AttachmentFileAreaState attachmentFileAreaState, ColumnScope columnScope, State state, BodyViewModel bodyViewModel, ReadMailBodyUiState readMailBodyUiState) {
        this.$uiState = toastViewModel;
        this.$content = context;
        this.$header = bodyLogger;
        this.$colorScheme = attachmentFileAreaState;
        this.$state = columnScope;
        // $webZoomValue stores the State object itself, so columnContent reads its value at call
        // time rather than one taken at construction.
        this.$webZoomValue = state;
        this.$viewModel = bodyViewModel;
        this.$final = readMailBodyUiState;
    }

    /**
     * A null argument passes the cast and reaches columnContent as null; any other object that is
     * not an AttachedFileModel throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.columnContent(this.$uiState, this.$content, this.$header, this.$colorScheme, this.$state, this.$webZoomValue, this.$viewModel, this.$final, (AttachedFileModel) obj);
        return unit;
    }
}
