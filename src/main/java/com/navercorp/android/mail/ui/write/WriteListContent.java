/*
 * Supplies the content block for a lazy list: invoke receives the LazyListScope and passes it
 * last, after the captured items, display mode and three callbacks, to
 * ChipField.recipientListContent.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import androidx.compose.foundation.lazy.LazyListScope;

import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode;

import java.util.List;

/**
 * Adds the recipient items to a lazy list.
 */
public final class WriteListContent implements Function1 {
    /**
     * The constructor stores the list reference it is given, so later changes to that list are
     * seen by the next invoke.
     */
    public final List items;
    public final ComposeDisplayMode displayMode;
    public final Function4 callback;
    public final Function0 onAction;
    public final Function1 onItem;


    public WriteListContent(List items,
                            ComposeDisplayMode displayMode,
                            Function4 callback,
                            Function0 onAction,
                            Function1 onItem) {
        this.items = items;
        this.displayMode = displayMode;
        this.callback = callback;
        this.onAction = onAction;
        this.onItem = onItem;
    }

    @Override
    public final Object invoke(Object lazyListScope) {
        // The scope is cast once and kept in the local LazyColumn. Any receiver that is not a
        // LazyListScope throws ClassCastException before recipientListContent runs.
        LazyListScope LazyColumn = (LazyListScope) lazyListScope;
        return ChipField.recipientListContent(items, displayMode, callback, onAction, onItem, LazyColumn);
    }
}
