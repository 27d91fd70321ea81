package com.navercorp.android.mail.ui.lnb;

import F3.l;
import F3.p;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListScope;

import com.navercorp.android.mail.util.UiState;

import java.util.List;

// Lazy list content lambda that forwards its captured arguments to LNBCategoryListKt.addCategoryItems.
public final class LnbListContent implements l {
    /**
     * A raw List: element types are not checked here and pass through to addCategoryItems
     * unchanged.
     */
    public final List items;
    public final String title;
    public final int count;
    public final PaddingValues contentPadding;
    public final l header;
    public final p itemContent;
    public final F3.a_2 onScroll;
    public final p footer;
    public final UiState dimens;
    public final F3.a_2 onDismiss;
    public final boolean enabled;
    public final F3.a_2 onRetry;
    public final F3.a_2 onLoad;
    public final F3.a_2 onError;
    public final F3.q content;

    /**
     * The order matches addCategoryItems, minus its trailing scope. The many F3.a_2 parameters
     * would accept each other's values without a compile error.
     */
    public LnbListContent(List items, String title, int count, PaddingValues contentPadding, l header,
            p itemContent, F3.a_2 onScroll, p footer, UiState dimens, F3.a_2 onDismiss, boolean enabled,
            F3.a_2 onRetry, F3.a_2 onLoad, F3.a_2 onError, F3.q content) {
        this.items = items;
        this.title = title;
        this.count = count;
        this.contentPadding = contentPadding;
        this.header = header;
        this.itemContent = itemContent;
        this.onScroll = onScroll;
        this.footer = footer;
        this.dimens = dimens;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.onRetry = onRetry;
        this.onLoad = onLoad;
        this.onError = onError;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scope) {
        return LNBCategoryListKt.addCategoryItems(
            items,
            title,
            count,
            contentPadding,
            header,
            itemContent,
            onScroll,
            footer,
            dimens,
            onDismiss,
            enabled,
            onRetry,
            onLoad,
            onError,
            content,
            (LazyListScope) scope
        );
    }
}
