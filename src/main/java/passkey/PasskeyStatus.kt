/*
 * Pairs each passkey status with an integer code and a readable label, and turns a code that may
 * be null back into a constant.
 */
package passkey

/**
 * Passkey status codes.
 */
enum class PasskeyStatus(val code: Int, val label: String) {
    NONE(0, "none"),
    NO_PASSKEY(1, "has not registered passkey"),
    PASSKEY_EXIST_NO_PK_COOKIE(2, "has registered passkey, but no pk_cookie"),
    PASSKEY_EXIST_PK_COOKIE_EXIST(3, "has registered passkey and pk_cookie"),
    PASSKEY_BUTTON_CLICKED(4, "clicked passkey button"),
    OPTION_EXCEPTION(5, "option exception"),
    AUTH_EXCEPTION(6, "authentication exception"),
    BLOCK(7, "block"),
    AUTHEN_SUCCESS(8, "passkey authentication success"),
    AUTHEN_UNKNOWN_CREDENTIAL(9, "unknown credential"),
    AUTHEN_NOT_FOUND_USER(10, "user not found");

    companion object {
        /**
         * Scans the entries in order and returns the first whose code matches; a null or unmatched
         * code, such as 11 or -1, falls back to NONE.
         */
        fun fromCode(code: Int?): PasskeyStatus = entries.firstOrNull { it.code == code } ?: NONE
    }
}
