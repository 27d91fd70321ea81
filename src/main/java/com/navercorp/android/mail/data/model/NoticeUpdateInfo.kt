/*
 * A mutable holder for an update notice's version code, name and link.
 */
package com.navercorp.android.mail.data.model

data class NoticeUpdateInfo(
    var versionCode: Int,
    var versionName: String,
    var linkUrl: String,
)
