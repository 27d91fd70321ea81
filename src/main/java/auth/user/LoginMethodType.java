/*
 * Lists four login methods; getEntries returns them as a read-only list in declaration order:
 * LOGIN, SIMPLE, OTN, FIND_ID.
 */
package auth.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoginMethodType {
    LOGIN,
    SIMPLE,
    OTN,
    FIND_ID;

    private static final EnumEntries<LoginMethodType> entries = EnumEntriesKt.enumEntries(new LoginMethodType[]{LOGIN, SIMPLE, OTN, FIND_ID});

    @NotNull
    public static EnumEntries<LoginMethodType> getEntries() {
        return entries;
    }
}
