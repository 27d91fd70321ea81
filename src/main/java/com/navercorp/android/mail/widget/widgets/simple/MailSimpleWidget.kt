/*
 * Renders the unread-count widget from its stored state. Each of the three states is wrapped in
 * MailWidgetTheme with its own dark-mode choice. Loading shows only an indicator at the stored
 * transparency. LogOut and Loaded share SimpleWidgetBox, which fills the widget with the faded bg1
 * colour and opens the app in WidgetMode.SIMPLE for this widget id and folder.
 */
package com.navercorp.android.mail.widget.widgets.simple

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.navercorp.android.mail.R
import com.navercorp.android.mail.widget.component.WidgetLoadingIndicator
import com.navercorp.android.mail.widget.theme.MailWidgetTheme
import com.navercorp.android.mail.widget.widgets.WidgetMode
import com.navercorp.android.mail.widget.widgets.list.withTransparency
import com.navercorp.android.mail.widget.widgets.simple.state.MailSimpleWidgetState
import com.navercorp.android.mail.widget.widgets.startMainActivityAction

/** The unread-count widget: the picked folder's unread count; a tap opens the app on that folder. */
@Composable
fun MailSimpleWidget(
    widgetState: MailSimpleWidgetState,
    widgetId: Int,
) {
    when (widgetState) {
        is MailSimpleWidgetState.Loading -> MailWidgetTheme(darkModeType = widgetState.darkModeType) {
            // transparency becomes the indicator's alpha, and the loading screen has no click
            // action.
            WidgetLoadingIndicator(alpha = widgetState.transparency, imageRes = R.drawable.loading_indicator)
        }

        is MailSimpleWidgetState.LogOut -> MailWidgetTheme(darkModeType = widgetState.darkModeType) {
            // Folder 0 is passed because a logged-out state holds no picked folder.
            SimpleWidgetBox(widgetId, 0, widgetState.transparency) {
                Text(
                    text = LocalContext.current.getString(R.string.mail_widget_login),
                    style = TextStyle(color = MailWidgetTheme.color.textPoint1, fontSize = 12.sp),
                )
            }
        }

        is MailSimpleWidgetState.Loaded -> MailWidgetTheme(darkModeType = widgetState.darkModeType) {
            SimpleWidgetBox(widgetId, widgetState.folderSN, widgetState.transparency) {
                // A null count, kept while the folder is not stored, shows as empty text rather
                // than as 0.
                Text(
                    text = widgetState.unReadCount?.toString() ?: "",
                    style = TextStyle(color = MailWidgetTheme.color.textPoint1, fontSize = 20.sp, fontWeight = FontWeight.Bold),
                )
                // A single line keeps the folder name under the count in the small box.
                Text(
                    text = widgetState.folderName,
                    maxLines = 1,
                    style = TextStyle(color = MailWidgetTheme.color.textBody1, fontSize = 11.sp),
                )
            }
        }
    }
}

@Composable
private fun SimpleWidgetBox(widgetId: Int, folderSN: Int, transparency: Int, content: @Composable () -> Unit) {
    // The tap target covers the whole box, and its content is centred in both directions.
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(withTransparency(MailWidgetTheme.color.bg1, transparency))
            .clickable(startMainActivityAction(0, WidgetMode.SIMPLE.ordinal, widgetId, folderSN))
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}
