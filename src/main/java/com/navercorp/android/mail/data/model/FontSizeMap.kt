/*
 * Maps each font size to the MailKeys folder key used as its log label, with one key per size.
 */
package com.navercorp.android.mail.data.model

import app.nds.MailKeys

fun FontSize.toLogLabel(): MailKeys.FolderKey = when (this) {
    FontSize.NORMAL -> MailKeys.FolderKey.Size1Folder
    FontSize.LARGE -> MailKeys.FolderKey.Size2Folder
    FontSize.EXTRA_LARGE -> MailKeys.FolderKey.Size3Folder
    FontSize.HUGE -> MailKeys.FolderKey.Size4Folder
}
