package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import com.navercorp.android.mail.ui.container.ShortcutReadInfo
import mail.task.MailListItem

class ShortCutMailListCombiner {

    /**
     * Without shortcut read info the list is empty; otherwise the container passes through
     * unchanged.
     */
    suspend operator fun invoke(shortcutReadInfo: ShortcutReadInfo?, container: PagingData<MailListItem>): PagingData<MailListItem> {
        return if (shortcutReadInfo == null) {
            PagingData.empty()
        } else {
            container
        }
    }
}
