package com.navercorp.nid.idp

/**
 * The answer of a provider's availability check: [status] "error" with the [message] to show, or
 * another status when the login may start (with the texts of the dialog that can come first).
 */
interface IDPStatusCallback {
    fun onResult(
        status: String,
        message: String,
        buttonText: String,
        cancelButtonText: String,
        contactUsButtonText: String,
        contactUsLink: String
    )
}
