/*
 * Holds a nullable name, email and profile URL; the three getters return them unchanged under
 * other names.
 */
package com.navercorp.android.mail.data.model

data class AboutMe(val name: String?, val email: String?,
                   val profileUrl: String?) {
    val displayName: String?
        get() = name
    val emailAddress: String?
        get() = email
    val profileImageUrl: String?
        get() = profileUrl
}
