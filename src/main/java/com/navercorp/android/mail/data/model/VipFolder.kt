/*
 * Folder summary keyed by name and email with unread and total counts; the four getters return
 * those constructor values under other names.
 */
package com.navercorp.android.mail.data.model

data class VipFolder(val name: String, val email: String,
                     val unreadCount: Int, val totalCount: Int) {
    val emailAddress: String
        get() = email
    val displayName: String
        get() = name
    val total: Int
        get() = totalCount
    val unread: Int
        get() = unreadCount
}
