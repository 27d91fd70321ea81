/*
 * Lists seven contact actions, one of which ItemSelectionHandler forwards to handleItemSelection.
 * getEntries returns an EnumEntries built once from values(), in declaration order.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ContactAction {
    CLOSE,
    VIP,
    SEND_MAIL,
    ADD_BOOK,
    SHARE_ADDRESS,
    BLOCK_ADDRESS,
    SHOW_MAIL_GROUP;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ContactAction> getEntries() {
        return $ENTRIES;
    }
}
