/*
 * Names the kinds of login error. fromValue matches a string case-insensitively and falls back to
 * NONE for null or unknown input, so "authfail" gives AUTHFAIL and "x" gives NONE.
 */
package com.navercorp.nid.login.api.model;

public enum LoginErrorType {
    NONE("NONE"),
    CANCEL("CANCEL"),
    INTERNAL("INTERNAL"),
    AUTHFAIL("AUTHFAIL");

    private final String value;

    LoginErrorType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static LoginErrorType fromValue(String value) {
        if (value != null) {
            for (LoginErrorType type : LoginErrorType.values()) {
                if (value.equalsIgnoreCase(type.value)) {
                    return type;
                }
            }
        }

        return NONE;
    }

    /**
     * Only NONE and INTERNAL are silent.
     */
    public boolean isSilent() {
        return NONE.equals(this) || INTERNAL.equals(this);
    }
}
