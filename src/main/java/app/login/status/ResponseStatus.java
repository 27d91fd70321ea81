package app.login.status;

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
     * Built once from values(), so entries keep declaration order.
     */
    private static final kotlin.enums.a_2 entries = kotlin.enums.c_2.c(values());

    ResponseStatus(String value) {}

    @NotNull
    public static kotlin.enums.a_2<ResponseStatus> getEntries() {
        return entries;
    }
}
