/*
 * Carries the address and name that the add-to-address-book dialog shows.
 */
package com.navercorp.android.mail.ui.body

data class AddBookConfirmInfo(
    val mailAddress: String,
    val name: String,
)
