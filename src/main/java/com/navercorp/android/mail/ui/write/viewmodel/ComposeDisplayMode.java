package com.navercorp.android.mail.ui.write.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * Compose display mode.
 */
public enum ComposeDisplayMode {
    /** Normal mode. */
    NORMAL(1),
    /** Normal mode with history on sender. */
    NORMAL_HISTORY_ON_SENDER(2),
    /** Show more. */
    SHOW_MORE(3),
    /** Show more mode with history on sender. */
    SHOW_MORE_HISTORY_ON_SENDER(4),
    /** Show more mode with history on referer. */
    SHOW_MORE_HISTORY_ON_REFERER(5),
    /** Show more mode with history on hidden referer. */
    SHOW_MORE_HISTORY_ON_HIDDEN_REFERER(6);

    @NotNull
    public static kotlin.enums.EnumEntries<ComposeDisplayMode> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Read by hasHistory. Keep the values distinct, since two constants sharing a value would both
     * match.
     */
    private final int value;

    ComposeDisplayMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * True for values 2, 4, 5 and 6; false for NORMAL (1) and SHOW_MORE (3).
     */
    public final boolean hasHistory() {
        return (value == NORMAL_HISTORY_ON_SENDER.value) ||
                (value == SHOW_MORE_HISTORY_ON_SENDER.value) ||
                (value == SHOW_MORE_HISTORY_ON_REFERER.value) ||
                (value == SHOW_MORE_HISTORY_ON_HIDDEN_REFERER.value);

    }
}
