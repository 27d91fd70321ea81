/*
 * Stores every argument of MailItemTitleLine, plus its flag words, in final fields so a composer
 * can run that call later through invoke as a Function2. The constructor only copies references.
 * invoke passes them back in the same order with the supplied composer and returns Unit. The
 * second invoke argument is never read.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import mail.task.MailItemType;
import mail.task.MailRequestStatus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.AnnotatedString;

import app.mail.model.MailCategory;

import java.util.List;

public final class ChipContent implements Function2 {
    public final boolean isUnread;
    public final boolean isImportant;
    public final boolean hasAttachment;
    public final boolean isSelected;
    public final boolean isLandscape;
    /**
     * Raw List, so the element type is not checked here; it reaches MailItemTitleLine as is.
     */
    public final List labels;
    public final String subject;
    public final AnnotatedString title;
    public final MailItemType itemType;
    /**
     * threadCount and maxLines are adjacent ints, so swapping them at a call site compiles
     * silently, as would a swap among the five leading booleans.
     */
    public final int threadCount;
    public final int maxLines;
    public final MailCategory category;
    public final MailRequestStatus requestStatus;
    public final Function0 onClick;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ChipContent(boolean isUnread, boolean isImportant, boolean hasAttachment, boolean isSelected,
            boolean isLandscape, List labels, String subject, AnnotatedString title, MailItemType itemType,
            int threadCount, int maxLines, MailCategory category, MailRequestStatus requestStatus, Function0 onClick,
            int changed, int changed1, int defaults) {
        this.isUnread = isUnread;
        this.isImportant = isImportant;
        this.hasAttachment = hasAttachment;
        this.isSelected = isSelected;
        this.isLandscape = isLandscape;
        this.labels = labels;
        this.subject = subject;
        this.title = title;
        this.itemType = itemType;
        this.threadCount = threadCount;
        this.maxLines = maxLines;
        this.category = category;
        this.requestStatus = requestStatus;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // Only changed gets the low bit set before both flag words go through updateChangedFlags,
        // so changed = 4 becomes 5 first. changed1 gets no OR, and defaults bypasses
        // updateChangedFlags entirely. A composer that is not a Composer throws ClassCastException
        // at the cast.
        MailItemTitleLineKtKt.MailItemTitleLine(isUnread, isImportant, hasAttachment, isSelected, isLandscape, labels, subject, title, itemType, threadCount, maxLines, category, requestStatus, onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }
}
