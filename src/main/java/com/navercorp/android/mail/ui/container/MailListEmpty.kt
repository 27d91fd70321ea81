package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.ResultEmpty
import com.navercorp.android.mail.ui.theme.MailTheme

/**
 * Renders the empty state in both light and dark themes.
 */
@PreviewLightDark
@Composable
fun EmptyMailListPreview() {
    MailTheme {
        MailListEmpty()
    }
}

/**
 * The empty-state screen for a mailbox with no mail. onClick defaults to doing nothing.
 */
@Composable
fun MailListEmpty(
    onClick: () -> Unit = {},
) {
    ResultEmpty(
        iconResId = ResourceIds.DrawableIds.emptyMailListIcon,
        textStrId = ResourceIds.StringIds.emptyMailListText,
        onClick = onClick,
    )
}
