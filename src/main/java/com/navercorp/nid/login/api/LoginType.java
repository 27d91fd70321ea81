package com.navercorp.nid.login.api;

/**
 * Kind of a login request: what the SDK keeps of its result.
 * simpleLogin: the id joins the simple-login list; saveResult: cookies and login state are kept
 * (false for an authentication only); saveSimpleToken: the token handed back is stored;
 * makeTokenInvalidWhenAuthFail: a failed token login drops the stored token.
 */
public enum LoginType {
    NONE("none", false, false, false, false),
    AUTO("auto", true, true, false, true),
    TOKEN("token", true, true, false, true),
    GET_TOKEN("get_token", true, true, true, false),
    GET_TOKEN_NOCOOKIE("get_token_nocookie", true, false, true, false),
    SNS_LOGIN("sns_login", true, true, true, false),
    BS_TOKEN_LOGIN("bs_token_login", false, true, true, false),
    FIND_ID_LOGIN("find_id_login", true, true, true, false),
    SESSION("session", false, true, false, false),
    XID("xid", false, true, false, false);

    private final String value;
    private final boolean simpleLogin;
    private final boolean saveResult;
    private final boolean saveSimpleToken;
    private final boolean makeTokenInvalidWhenAuthFail;

    LoginType(String value, boolean simpleLogin, boolean saveResult, boolean saveSimpleToken,
              boolean makeTokenInvalidWhenAuthFail) {
        this.value = value;
        this.simpleLogin = simpleLogin;
        this.saveResult = saveResult;
        this.saveSimpleToken = saveSimpleToken;
        this.makeTokenInvalidWhenAuthFail = makeTokenInvalidWhenAuthFail;
    }

    public String getValue() {
        return value;
    }

    public boolean isSimpleLogin() {
        return simpleLogin;
    }

    public boolean isSaveResult() {
        return saveResult;
    }

    public boolean isSaveSimpleToken() {
        return saveSimpleToken;
    }

    public boolean isMakeTokenInvalidWhenAuthFail() {
        return makeTokenInvalidWhenAuthFail;
    }

    /** The type whose value (or name) is the given text; NONE for null or an unknown text. */
    public static LoginType fromString(String text) {
        if (text == null) {
            return NONE;
        }
        for (LoginType type : values()) {
            if (type.value.equalsIgnoreCase(text) || type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return NONE;
    }
}
