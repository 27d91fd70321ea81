/*
 * Holds every argument of a category list composable and forwards them to LNBCategoryListWithFlags
 * each time it is invoked, followed by the composer and the changed value. The instance is built
 * once, and only composer and changed vary between calls. Unlike the drawer lambda that returns
 * Unit, invoke returns whatever LNBCategoryListWithFlags returns.
 */
package com.navercorp.android.mail.ui.lnb;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.util.UiState;

import java.util.List;

// Composable lambda that forwards its captured arguments to LNBCategoryListKt.LNBCategoryListWithFlags.
public final class LnbScreenScaffold implements Function2 {
    public final UiState styles;
    public final List items;
    public final Modifier modifier;
    public final int index;
    public final String key;
    public final LazyListState listState;
    public final boolean expanded;
    public final Function0 onAction;
    public final Function0 onDrag;
    public final Function0 onSelect;
    public final Function1 header;
    public final Function2 item;
    public final Function0 onLongPress;
    public final Function2 footer;
    public final Function0 onRefresh;
    public final Function3 content;
    /**
     * The three paddings are forwarded as plain ints with no conversion. They sit after content
     * and before the composer in the call.
     */
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;

    /**
     * The parameter order must follow LNBCategoryListWithFlags, because invoke forwards fields
     * positionally. The five Function0 callbacks, and the two p parameters item and footer, can be
     * swapped without a compile error.
     */
    public LnbScreenScaffold(UiState styles, List items, Modifier modifier, int index, String key,
            LazyListState listState, boolean expanded, Function0 onAction, Function0 onDrag, Function0 onSelect, Function1 header,
            Function2 item, Function0 onLongPress, Function2 footer, Function0 onRefresh, Function3 content, int paddingStart, int paddingEnd,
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

    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer must be a Composer and changed must be an Integer; any other type throws
        // ClassCastException. These two values are the only ones taken from the call, and every
        // other argument is fixed at construction.
        return LNBCategoryListKt.LNBCategoryListWithFlags(
            styles, items, modifier, index, key, listState, expanded, onAction,
            onDrag, onSelect, header, item, onLongPress, footer, onRefresh,
            content, paddingStart, paddingEnd, paddingTop, (Composer) composer, (Integer) changed
        );
    }
}
