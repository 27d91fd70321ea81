/*
 * Adapts an Integer callback into a Function1 that hands its captured dismiss callback, view model
 * and three mutable Compose states to ChipField.onIndexChanged, along with the index it receives.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

/**
 * Handles index changes for ChipField.
 */
public final class IndexChangeHandler implements Function1 {
    public final Function0 onDismiss;
    public final WriteViewModel viewModel;
    public final MutableState sheetVisible;
    public final MutableState sheetIndex;
    public final MutableState sheetState;


    public IndexChangeHandler(
            Function0 onDismiss,
            WriteViewModel viewModel,
            MutableState sheetVisible,
            MutableState sheetIndex,
            MutableState sheetState
    ) {
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
        this.sheetVisible = sheetVisible;
        this.sheetIndex = sheetIndex;
        this.sheetState = sheetState;
    }

    /**
     * A non-Integer argument fails the cast with ClassCastException. The result of onIndexChanged
     * is returned unchanged, so this handler adds no behaviour of its own beyond the cast.
     */
    @Override
    public final Object invoke(Object index) {
        return ChipField.onIndexChanged(
                onDismiss,
                viewModel,
                sheetVisible,
                sheetIndex,
                sheetState,
                (Integer) index
        );
    }
}
