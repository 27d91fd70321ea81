/*
 * Holds the arguments of BrowserMainFabsContent.gnbTypeDepth1 and replays the call as a Function2.
 * invoke appends the composer and its second argument, cast to Integer, and returns the callee's
 * result. Fields are final, and the flag words go out as stored.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import mail.task.SortOrder;

import androidx.compose.runtime.Composer;

import com.navercorp.android.mail.util.WidthSizeClass;

public final class SelectableItemContent implements Function2 {
    public final String title;
    public final int count;
    /**
     * isSelected and isEnabled are adjacent booleans, so a swap compiles.
     */
    public final boolean isSelected;
    public final boolean isEnabled;
    public final SortOrder sortOrder;
    /**
     * A boxed Boolean, unlike isSelected and isEnabled, so it may be null, and it is passed on
     * unchanged.
     */
    public final Boolean isChecked;
    public final WidthSizeClass widthSizeClass;
    public final MainNavigator navigator;
    /**
     * onClick, onLongClick, onSortClick and onMoreClick are four Function0 callbacks in a row, so
     * only position tells them apart.
     */
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onSortClick;
    public final Function0 onMoreClick;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SelectableItemContent(String title, int count, boolean isSelected, boolean isEnabled, SortOrder sortOrder,
            Boolean isChecked, WidthSizeClass widthSizeClass, MainNavigator navigator, Function0 onClick, Function0 onLongClick,
            Function0 onSortClick, Function0 onMoreClick, int changed, int changed1, int defaults) {
        this.title = title;
        this.count = count;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.sortOrder = sortOrder;
        this.isChecked = isChecked;
        this.widthSizeClass = widthSizeClass;
        this.navigator = navigator;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onSortClick = onSortClick;
        this.onMoreClick = onMoreClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // composer and force are cast before the call; a wrong type throws ClassCastException,
        // while a null force passes.
        return BrowserMainFabsContent.gnbTypeDepth1(title, count, isSelected, isEnabled, sortOrder, isChecked,
                widthSizeClass, navigator, onClick, onLongClick, onSortClick, onMoreClick, changed, changed1, defaults,
                (Composer) composer, (Integer) force);
    }
}
