/*
 * Three kinds of mail list item, Normal, Bundle and Reply, exposed through getEntries in
 * declaration order.
 */
package mail.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MailItemType {
    Normal,
    Bundle,
    Reply;

    private static final EnumEntries<MailItemType> entries = EnumEntriesKt.enumEntries(new MailItemType[]{Normal, Bundle, Reply});

    @NotNull
    public static EnumEntries<MailItemType> getEntries() {
        return entries;
    }
}
