/*
 * Three mail sort orders, by time, conversation or sender, listed by getEntries in declaration
 * order.
 */
package mail.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SortOrder {
    Time,
    Conversation,
    Sender;

    private static final EnumEntries<SortOrder> entries = EnumEntriesKt.enumEntries(new SortOrder[]{Time, Conversation, Sender});

    @NotNull
    public static EnumEntries<SortOrder> getEntries() {
        return entries;
    }
}
