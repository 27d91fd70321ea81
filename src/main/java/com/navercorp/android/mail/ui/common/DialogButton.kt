/*
 * Dialog button data: title, focus flag and id, printed as DialogBtn.
 */
package com.navercorp.android.mail.ui.common

data class DialogButton(
    val title: String,
    val focus: Boolean,
    val id: Int,
) {
    override fun toString(): String {
        return "DialogBtn(title=$title, isFocus=$focus, id=$id)"
    }
}
