/*
 * Enumerates mail folder kinds, from inbox and sent through spam, trash and VIP, and ends with
 * TypeUnknown. getEntries exposes all eleven constants in declaration order as a Kotlin
 * EnumEntries list.
 */
package com.navercorp.android.mail.ui.body.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MailFolderType {
    TypeInbox,
    TypeSent,
    TypeTemporary,
    TypeWriteToMe,

    TypeReceipt,
    TypeSmart,
    TypeCustom,
    TypeSpam,
    TypeTrash,
    TypeVip,
    TypeUnknown;

    @NotNull
    public static EnumEntries<MailFolderType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
