package com.navercorp.android.mail.ui.lnb;

import F3.l;
import F3.p;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.util.UiState;

import java.util.List;

// Composable lambda that forwards its captured arguments to LNBCategoryListKt.LNBCategoryListWithFlags.
public final class LnbScreenScaffold implements p {
    public final UiState styles;
    public final List items;
    public final Modifier modifier;
    public final int index;
    public final String key;
    public final LazyListState listState;
    public final boolean expanded;
    public final F3.a_2 onAction;
    public final F3.a_2 onDrag;
    public final F3.a_2 onSelect;
    public final l header;
    public final p item;
    public final F3.a_2 onLongPress;
    public final p footer;
    public final F3.a_2 onRefresh;
    public final F3.q content;
    /**
     * The three padding ints go after content and before the composer, matching
     * LNBCategoryListWithFlags.
     */
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;

    /**
     * The parameter order must follow LNBCategoryListWithFlags, because invoke forwards fields
     * positionally. The five F3.a_2 callbacks, and the two p parameters item and footer, can be
     * swapped without a compile error.
     */
    public LnbScreenScaffold(UiState styles, List items, Modifier modifier, int index, String key,
            LazyListState listState, boolean expanded, F3.a_2 onAction, F3.a_2 onDrag, F3.a_2 onSelect, l header,
            p item, F3.a_2 onLongPress, p footer, F3.a_2 onRefresh, F3.q content, int paddingStart, int paddingEnd,
            int paddingTop) {
        this.styles = styles;
        this.items = items;
        this.modifier = modifier;
        this.index = index;
        this.key = key;
        this.listState = listState;
        this.expanded = expanded;
        this.onAction = onAction;
        this.onDrag = onDrag;
        this.onSelect = onSelect;
        this.header = header;
        this.item = item;
        this.onLongPress = onLongPress;
        this.footer = footer;
        this.onRefresh = onRefresh;
        this.content = content;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
    }

    /**
     * Casts composer to Composer and changed to Integer; other runtime types throw
     * ClassCastException. The callee's result is returned unchanged.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        return LNBCategoryListKt.LNBCategoryListWithFlags(
            styles, items, modifier, index, key, listState, expanded, onAction,
            onDrag, onSelect, header, item, onLongPress, footer, onRefresh,
            content, paddingStart, paddingEnd, paddingTop, (Composer) composer, (Integer) changed
        );
    }
}
