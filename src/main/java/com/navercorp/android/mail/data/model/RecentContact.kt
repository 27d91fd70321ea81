/*
 * Holds a recent contact's key, name and email; all three are required, since none has a default.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecentContact(
    val key: String,
    val name: String,
    val email: String,
)
