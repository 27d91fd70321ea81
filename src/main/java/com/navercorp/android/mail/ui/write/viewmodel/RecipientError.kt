/*
 * Lists recipient errors, each with a title string resource and an optional detail resource.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import androidx.annotation.StringRes
import com.navercorp.android.mail.R

/**
 * Only INVALID_RECIPIENT sets detailResId; the other entries keep the default 0.
 */
enum class RecipientError(
    @StringRes val titleResId: Int,
    @StringRes val detailResId: Int = 0
) {
    NO_RECIPIENT(
        titleResId = R.string.no_recipient_title,
    ),
    INVALID_RECIPIENT(
        titleResId = R.string.invalid_recipient_title,
        detailResId = R.string.invalid_recipient_detail,
    ),
    GROUP_CONTACTS_ERROR(
        titleResId = R.string.group_contacts_error_title,
    )
}
