/*
 * Pairs a name with a flag that says whether it can be deleted.
 */
package com.navercorp.android.mail.data.model

data class FromName(
    val name: String,
    val deletable: Boolean
)
