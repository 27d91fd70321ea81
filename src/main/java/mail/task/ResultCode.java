/*
 * Three result codes ending in SUCCESS; getEntries returns them as a read-only list in that order.
 */
package mail.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResultCode {
    INVALID_FORMAT,
    ACCOUNT_NOT_FOUND,
    SUCCESS;

    private static final EnumEntries<ResultCode> entries = EnumEntriesKt.enumEntries(new ResultCode[]{INVALID_FORMAT, ACCOUNT_NOT_FOUND, SUCCESS});

    @NotNull
    public static EnumEntries<ResultCode> getEntries() {
        return entries;
    }
}
