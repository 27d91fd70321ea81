/*
 * Four notice priority filters; getEntries returns ALL, NORMAL, PINNED and EMERGENCY as a
 * read-only list in that order.
 */
package notice.filter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NoticePriority {
    ALL,
    NORMAL,
    PINNED,
    EMERGENCY;

    private static final EnumEntries<NoticePriority> entries = EnumEntriesKt.enumEntries(new NoticePriority[]{ALL, NORMAL, PINNED, EMERGENCY});

    @NotNull
    public static EnumEntries<NoticePriority> getEntries() {
        return entries;
    }
}
