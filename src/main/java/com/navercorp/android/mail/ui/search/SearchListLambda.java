package com.navercorp.android.mail.ui.search;

import F3.a_2;
import F3.l;

import mail.task.MailItemForListTask;

import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.MailViewModel;

/**
 * One-argument callback that renders a search list item, using the captured avatar flag, state and
 * paging items.
 */
public final class SearchListLambda implements l {
    public final LazyPagingItems $pagingItems;
    public final MailViewModel $state;
    public final a_2 $onLoadMore;
    public final l $onItemClick;
    public final boolean $showSenderAvatar;

    public SearchListLambda(boolean showSenderAvatar, MailViewModel state, LazyPagingItems pagingItems, a_2 onLoadMore, l onItemClick) {
        this.$showSenderAvatar = showSenderAvatar;
        this.$state = state;
        this.$pagingItems = pagingItems;
        this.$onLoadMore = onLoadMore;
        this.$onItemClick = onItemClick;
    }

    @Override
    public final Object invoke(Object item) {
        // The argument must be a MailItemForListTask or the cast throws. Null passes through the
        // cast.
        return SearchResultKt.searchListItem(this.$showSenderAvatar, this.$state, this.$pagingItems, this.$onLoadMore, this.$onItemClick, (MailItemForListTask) item);
    }
}
