/*
 * Names six authentication request kinds, each bound to a short string code that getValue returns,
 * with getEntries exposing all six in declaration order.
 */
package app.login.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum XAuthRequestType {
    REQUEST_AUTH_CHECK_XAUTH("req_ac_xauth"),
    CHECK_AUTH_CHECK_XAUTH("check_ac_xauth"),
    REQUEST_XAUTH("req_xauth"),
    REQUEST_IDP_XAUTH("req_sns_xauth"),
    REQUEST_SCHEME_XAUTH("req_scheme_xauth"),
    REQUEST_PASSKEY_AUTH_CHECK_XAUTH("req_pk_ac_xauth");

    private static final EnumEntries<XAuthRequestType> entries = EnumEntriesKt.enumEntries(new XAuthRequestType[]{REQUEST_AUTH_CHECK_XAUTH, CHECK_AUTH_CHECK_XAUTH, REQUEST_XAUTH, REQUEST_IDP_XAUTH, REQUEST_SCHEME_XAUTH, REQUEST_PASSKEY_AUTH_CHECK_XAUTH});

    /**
     * The code does not follow the constant name, e.g. REQUEST_IDP_XAUTH holds req_sns_xauth, so
     * anything sent or matched must use getValue, not name().
     */
    private final String value;

    XAuthRequestType(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<XAuthRequestType> getEntries() {
        return entries;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
