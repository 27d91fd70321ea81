/*
 * Holds the fifteen arguments of a category list section and hands them, followed by the
 * LazyListScope it is invoked with, to addCategoryItems. A caller builds one instance with every
 * value fixed and passes it wherever a one-argument lambda over the list scope is expected. Each
 * invoke repeats the same call with the same captured values, so changing what the section shows
 * means building a new instance.
 */
package com.navercorp.android.mail.ui.lnb;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListScope;

import com.navercorp.android.mail.util.UiState;

import java.util.List;

// Lazy list content lambda that forwards its captured arguments to LNBCategoryListKt.addCategoryItems.
public final class LnbListContent implements Function1 {
    /**
     * The constructor stores the references it receives, so objects such as the items list stay
     * shared with the caller, and a field is never reassigned after construction.
     */
    public final List items;
    public final String title;
    public final int count;
    public final PaddingValues contentPadding;
    public final Function1 header;
    public final Function2 itemContent;
    public final Function0 onScroll;
    public final Function2 footer;
    public final UiState dimens;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final Function0 onRetry;
    public final Function0 onLoad;
    public final Function0 onError;
    public final Function3 content;

    /**
     * The order matches addCategoryItems, minus its trailing scope. The many Function0 parameters
     * would accept each other's values without a compile error.
     */
    public LnbListContent(List items, String title, int count, PaddingValues contentPadding, Function1 header,
            Function2 itemContent, Function0 onScroll, Function2 footer, UiState dimens, Function0 onDismiss, boolean enabled,
            Function0 onRetry, Function0 onLoad, Function0 onError, Function3 content) {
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
        // The fields go first, in the same order the constructor takes them, and scope comes last.
        // Any scope that is not a LazyListScope throws ClassCastException. The return value is
        // whatever addCategoryItems returns, passed back unchanged.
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
