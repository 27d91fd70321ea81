/*
 * Lists seven response states, each constructed with a string equal to its constant name, and
 * exposes them as a Kotlin EnumEntries list.
 */
package app.login.status;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ResponseStatus {
    expire("expire"),
    accept("accept"),
    tentative("tentative"),
    reject("reject"),
    invalid("invalid"),
    wait("wait"),
    longBody("longBody");


    /**
     * Built once from values() during class initialisation, so getEntries returns the same list on
     * each call, whereas values() creates a new array each time.
     */
    private static final EnumEntries<ResponseStatus> entries = EnumEntriesKt.enumEntries(values());

    ResponseStatus(String value) {}

    @NotNull
    public static EnumEntries<ResponseStatus> getEntries() {
        return entries;
    }
}
