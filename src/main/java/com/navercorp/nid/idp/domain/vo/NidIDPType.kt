/*
 * Supported identity providers, with a lookup that falls back to NONE.
 */
package com.navercorp.nid.idp.domain.vo

import androidx.annotation.Keep

@Keep
enum class NidIDPType(val idpName: String) {
    NONE("None"),
    FACEBOOK("Facebook"),
    LINE("LINE"),
    GOOGLE("Google"),
    ;

    companion object {
        @Keep
        fun from(type: String?): NidIDPType {
            // Matches constant names case-sensitively: "GOOGLE" gives GOOGLE, while "Google" or
            // null gives NONE.
            return type?.let {
                values().find { it.name == type } ?: NONE
            } ?: NONE
        }
    }
}
