/*
 * Forwards each MailItemForListTask, together with the captured avatar flag, main view model,
 * paging items, load-more callback and item-click callback, to SearchResultKt.searchListItem and
 * returns its result. One instance can serve every item, because only the argument changes between
 * calls.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import mail.task.MailItemForListTask;

import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.MainViewModel;

public final class SearchListLambda implements Function1 {
    public final LazyPagingItems $pagingItems;
    public final MainViewModel $state;
    public final Function0 $onLoadMore;
    public final Function1 $onItemClick;
    public final boolean $showSenderAvatar;

    public SearchListLambda(boolean showSenderAvatar, MainViewModel state, LazyPagingItems pagingItems, Function0 onLoadMore, Function1 onItemClick) {
        this.$showSenderAvatar = showSenderAvatar;
        this.$state = state;
        this.$pagingItems = pagingItems;
        this.$onLoadMore = onLoadMore;
        this.$onItemClick = onItemClick;
    }

    @Override
    public final Object invoke(Object item) {
        // A non-MailItemForListTask argument throws ClassCastException here, before searchListItem
        // runs.
        return SearchResultKt.searchListItem(this.$showSenderAvatar, this.$state, this.$pagingItems, this.$onLoadMore, this.$onItemClick, (MailItemForListTask) item);
    }
}
