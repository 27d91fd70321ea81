/*
 * Chooses the list widget's body from its state: a loading indicator, a login prompt or the mail
 * list. Each branch wraps its content in MailWidgetTheme with the state's dark mode setting and
 * passes the state's transparency down, so both apply whichever body is shown.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.R
import com.navercorp.android.mail.widget.component.WidgetLoadingIndicator
import com.navercorp.android.mail.widget.theme.MailWidgetTheme
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetState

@Composable
fun MailListWidget(
    state: MailListWidgetState,
    index: Int,
) {
    when (state) {
        is MailListWidgetState.Loading -> {
            // While loading, the indicator gets the state's transparency as its alpha.
            MailWidgetTheme(darkModeType = state.darkModeType) {
                WidgetLoadingIndicator(
                    alpha = state.transparency,
                    imageRes = R.drawable.loading_indicator,
                )
            }
        }

        is MailListWidgetState.LogOut -> {
            MailWidgetTheme(darkModeType = state.darkModeType) {
                MailListLogin(
                    index = index,
                    transparency = state.transparency,
                )
            }
        }

        is MailListWidgetState.Loaded -> {
            MailWidgetTheme(darkModeType = state.darkModeType) {
                // Only the Loaded branch passes folder details, counts and the mail items; index
                // is forwarded unchanged here, as it is to MailListLogin.
                MailList(
                    index = index,
                    folderSN = state.folderSN,
                    totalCount = state.totalCount,
                    folderName = state.folderName,
                    unReadCount = state.unReadCount,
                    transparency = state.transparency,
                    mails = state.mails,
                )
            }
        }
    }
}
