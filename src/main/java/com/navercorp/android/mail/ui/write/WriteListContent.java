package com.navercorp.android.mail.ui.write;

import F3.l;
import F3.r;

import androidx.compose.foundation.lazy.LazyListScope;

import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode;

import java.util.List;

/**
 * Adds the recipient items to a lazy list.
 */
public final class WriteListContent implements l {
    /**
     * The constructor keeps these references as given, so invoke sees the list's contents at call
     * time, not at construction.
     */
    public final List items;
    public final ComposeDisplayMode displayMode;
    public final r callback;
    public final F3.a_2 onAction;
    public final l onItem;


    public WriteListContent(List items,
                            ComposeDisplayMode displayMode,
                            r callback,
                            F3.a_2 onAction,
                            l onItem) {
        this.items = items;
        this.displayMode = displayMode;
        this.callback = callback;
        this.onAction = onAction;
        this.onItem = onItem;
    }

    /**
     * Casts its argument to LazyListScope; any other non-null type throws ClassCastException
     * before any item is added.
     */
    @Override
    public final Object invoke(Object lazyListScope) {
        LazyListScope LazyColumn = (LazyListScope) lazyListScope;
        return ChipField.recipientListContent(items, displayMode, callback, onAction, onItem, LazyColumn);
    }
}
