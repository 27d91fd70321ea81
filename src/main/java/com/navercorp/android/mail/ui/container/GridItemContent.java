/*
 * Captures every argument of MailListItem.forwardMailListItem and replays it as a Function2 once a
 * composer is available. The constructor copies references into final fields. invoke appends the
 * composer and its second argument and returns whatever the forwarded call returns, not a fixed
 * Unit. The flag words go out untouched, and the second argument is forwarded instead of ignored.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.task.MailContact;
import mail.task.MailItemForListTask;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.util.WidthSizeClass;

public final class GridItemContent implements Function2 {
    public final Modifier modifier;
    public final boolean isSelected;
    public final boolean isEditMode;
    /**
     * index and totalCount are both ints, separated by booleans, and are passed through without
     * any range check.
     */
    public final int index;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final int totalCount;
    public final MailItemForListTask mailItem;
    public final MailContact contact;
    /**
     * isRead through isSwiping are five booleans in a row, so a swap at a call site compiles and
     * silently passes the wrong flag.
     */
    public final boolean isRead;
    public final boolean isImportant;
    public final boolean hasAttachment;
    public final boolean isFocused;
    public final boolean isSwiping;
    public final WidthSizeClass widthSizeClass;
    /**
     * onClick, onLongClick and onCheckChange share type Function1 while onDismiss is Function0, so
     * only position keeps the three Function1 callbacks apart.
     */
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function1 onCheckChange;
    public final Function0 onDismiss;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public GridItemContent(Modifier modifier, boolean isSelected, boolean isEditMode, int index, boolean isLandscape,
            boolean isTablet, int totalCount, MailItemForListTask mailItem, MailContact contact, boolean isRead,
            boolean isImportant, boolean hasAttachment, boolean isFocused, boolean isSwiping,
            WidthSizeClass widthSizeClass, Function1 onClick, Function1 onLongClick, Function1 onCheckChange, Function0 onDismiss, int changed,
            int changed1, int defaults) {
        this.modifier = modifier;
        this.isSelected = isSelected;
        this.isEditMode = isEditMode;
        this.index = index;
        this.isLandscape = isLandscape;
        this.isTablet = isTablet;
        this.totalCount = totalCount;
        this.mailItem = mailItem;
        this.contact = contact;
        this.isRead = isRead;
        this.isImportant = isImportant;
        this.hasAttachment = hasAttachment;
        this.isFocused = isFocused;
        this.isSwiping = isSwiping;
        this.widthSizeClass = widthSizeClass;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onCheckChange = onCheckChange;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // composer must be a Composer and force an Integer or null; otherwise the cast throws
        // ClassCastException before the call is made.
        return MailListItem.forwardMailListItem(modifier, isSelected, isEditMode, index, isLandscape, isTablet,
                totalCount, mailItem, contact, isRead, isImportant, hasAttachment, isFocused, isSwiping,
                widthSizeClass, onClick, onLongClick, onCheckChange, onDismiss, changed, changed1, defaults,
                (Composer) composer, (Integer) force);
    }
}
