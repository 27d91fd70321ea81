/*
 * Shows the empty-mailbox state by handing fixed icon and text resources to ResultEmpty, with the
 * caller's click forwarded as its refresh action; a light/dark preview wraps it in the app theme.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.ResultEmpty
import com.navercorp.android.mail.ui.theme.MailTheme

@PreviewLightDark
@Composable
fun EmptyMailListPreview() {
    NMailTheme {
        MailListEmpty()
    }
}

@Composable
fun MailListEmpty(
    onClick: () -> Unit = {},
) {
    ResultEmpty(
        iconRes = R.drawable.empty_mail_list_icon,
        textRes = R.string.empty_mail_list_text,
        onRefresh = onClick,
    )
}
