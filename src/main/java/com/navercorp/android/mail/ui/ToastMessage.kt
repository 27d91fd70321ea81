/*
 * Immutable toast content: an id, text, optional button label and extra message, and a confirm
 * callback.
 */
package com.navercorp.android.mail.ui

data class ToastMessage(
    val sn: Int,
    val message: String,
    val confirmBtnMessage: String? = null,
    val requiredExposureMessage: String? = null,
    val onConfirm: () -> Unit = {},
)
