/*
 * Captures the arguments of MailListItem.forwardMailListItemFocused and replays them as a
 * Function2 with a composer. The constructor copies references into final fields. invoke appends
 * the composer and its second argument, cast to Integer, and returns whatever the forwarded call
 * returns. The flag words are passed as stored.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.task.MailContact;
import mail.task.MailItemForListTask;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.search.DetailedSearchWord;
import com.navercorp.android.mail.util.WidthSizeClass;

public final class SearchScreenLambda implements Function2 {
    public final Modifier modifier;
    public final String query;
    public final DetailedSearchWord searchWord;
    /**
     * isSearchActive and isFocused are adjacent booleans, as are isLandscape, isTablet and
     * showBackButton further on, so swaps within either run compile.
     */
    public final boolean isSearchActive;
    public final boolean isFocused;
    /**
     * mailItem and contact are passed by reference; nothing in this class reads them.
     */
    public final MailItemForListTask mailItem;
    public final MailContact contact;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final boolean showBackButton;
    public final WidthSizeClass widthSizeClass;
    /**
     * onQueryChange, onSearch and onFocusChange all have type Function1 and onBack is the only
     * Function0, so the three Function1 slots depend on position alone.
     */
    public final Function1 onQueryChange;
    public final Function1 onSearch;
    public final Function0 onBack;
    public final Function1 onFocusChange;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SearchScreenLambda(Modifier modifier, String query, DetailedSearchWord searchWord, boolean isSearchActive,
            boolean isFocused, MailItemForListTask mailItem, MailContact contact, boolean isLandscape, boolean isTablet,
            boolean showBackButton, WidthSizeClass widthSizeClass, Function1 onQueryChange, Function1 onSearch, Function0 onBack,
            Function1 onFocusChange, int changed, int changed1, int defaults) {
        this.modifier = modifier;
        this.query = query;
        this.searchWord = searchWord;
        this.isSearchActive = isSearchActive;
        this.isFocused = isFocused;
        this.mailItem = mailItem;
        this.contact = contact;
        this.isLandscape = isLandscape;
        this.isTablet = isTablet;
        this.showBackButton = showBackButton;
        this.widthSizeClass = widthSizeClass;
        this.onQueryChange = onQueryChange;
        this.onSearch = onSearch;
        this.onBack = onBack;
        this.onFocusChange = onFocusChange;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // A composer that is not a Composer, or a force that is not an Integer, throws
        // ClassCastException; a null force passes the cast.
        return MailListItem.forwardMailListItemFocused(modifier, query, searchWord, isSearchActive, isFocused, mailItem,
                contact, isLandscape, isTablet, showBackButton, widthSizeClass, onQueryChange, onSearch, onBack,
                onFocusChange, changed, changed1, defaults, (Composer) composer, (Integer) force);
    }
}
