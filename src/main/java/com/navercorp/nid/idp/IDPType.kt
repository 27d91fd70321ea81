package com.navercorp.nid.idp

/**
 * The social-login providers (IDPs) the login screen takes results from. The constant's name is
 * what travels in intents ("SNS_NAME") and preferences, and what [fromString] reads back.
 */
enum class IDPType {
    GOOGLE,
    LINE,
    NONE,
    ;

    companion object {
        /** The constant of that name, or null for null or an unknown name. */
        fun fromString(name: String?): IDPType? = values().find { it.name == name }
    }
}
