/*
 * Two environments, DEV and REAL; NoticeUrlProvider switches on them, so a new constant needs a
 * case there too.
 */
package notice.env;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Environment2 {
    DEV, REAL;

    private static final EnumEntries<Environment2> entries = EnumEntriesKt.enumEntries(new Environment2[]{DEV, REAL});

    @NotNull
    public static EnumEntries<Environment2> getEntries() {
        return entries;
    }
}
