/*
 * Packs the attachment and body preview flags, unchanged, into a single PreviewSettingInfo that a
 * later step combines into the settings state.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import input.validation.PreviewSettingInfo

class PreviewSettingsCombiner {

    suspend operator fun invoke(
        isAttachmentVisible: Boolean,
        isBodyVisible: Boolean,
    ): PreviewSettingInfo {
        return PreviewSettingInfo(
            isAttachmentVisible = isAttachmentVisible,
            isBodyVisible = isBodyVisible,
        )
    }

}
