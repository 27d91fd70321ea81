package com.navercorp.android.mail.ui.write.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * The type of recipient.
 */
public enum RecipientType {
    /** The type for primary recipients. */
    TO,
    /** The type for secondary recipients. */
    CC,
    /** The type for blind (hidden) recipients. */
    BCC;

    @NotNull
    public static kotlin.enums.EnumEntries<RecipientType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Declaration order TO, CC, BCC fixes the ordinals and the entries order; reordering changes
     * both.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
