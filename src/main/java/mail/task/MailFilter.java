/*
 * Six mail list filters, from ALL to VIP; getEntries gives them as a read-only list in declaration
 * order.
 */
package mail.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MailFilter {
    ALL,
    UNREAD,
    IMPORTANT,
    ATTACH,
    TO,
    VIP;

    private static final EnumEntries<MailFilter> entries = EnumEntriesKt.enumEntries(new MailFilter[]{ALL, UNREAD, IMPORTANT, ATTACH, TO, VIP});

    @NotNull
    public static EnumEntries<MailFilter> getEntries() {
        return entries;
    }
}
