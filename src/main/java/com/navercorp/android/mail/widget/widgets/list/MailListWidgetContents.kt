/*
 * Draws the list widget with Glance: a login prompt when there is no account, or a folder header
 * over a lazy list of mail rows. Both screens paint the theme's bg1 through withTransparency.
 * Every clickable part carries a startMainActivityAction built from WidgetMode.LIST.ordinal and
 * the widget index, with the folder added and, for a row, the mail's mailSN. MailList chooses
 * between the empty view and the rows, and MailListRow sets each mail's weight and colour from its
 * read state.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
import androidx.glance.color.DayNightColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.navercorp.android.mail.R
import com.navercorp.android.mail.widget.theme.MailWidgetTheme
import com.navercorp.android.mail.widget.widgets.WidgetMode
import com.navercorp.android.mail.widget.widgets.list.state.Mail
import com.navercorp.android.mail.widget.widgets.startMainActivityAction
import java.text.DateFormat
import java.util.Date

/** The colour at the widget's transparency (0..100 percent of its own alpha); a day/night colour keeps both. */
@Composable
fun withTransparency(color: ColorProvider, transparency: Int): ColorProvider {
    // Scales the colour's own alpha by the percentage, clamped first. At alpha 0.8, 50 gives 0.4,
    // 150 is clamped to 100 and keeps 0.8, and -10 is clamped to 0 and gives 0.
    fun Color.faded() = copy(alpha = alpha * transparency.coerceIn(0, 100) / 100f)
    // A day/night provider is rebuilt from both faded colours, so it still follows the night mode.
    if (color is DayNightColorProvider) return DayNightColorProvider(color.day.faded(), color.night.faded())
    // Any other provider is resolved once against the current context, and the faded result is
    // wrapped as a fixed colour.
    return ColorProvider(color.getColor(LocalContext.current).faded())
}

/** Shown without an account: a tap opens the app, where the login starts. */
@Composable
fun MailListLogin(index: Int, transparency: Int) {
    // The whole column is one tap target, so a tap anywhere on the prompt starts the app.
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(withTransparency(MailWidgetTheme.color.bg1, transparency))
            .clickable(startMainActivityAction(0, WidgetMode.LIST.ordinal, index))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = LocalContext.current.getString(R.string.mail_widget_login_message),
            style = TextStyle(color = MailWidgetTheme.color.textBody1, fontSize = 13.sp),
        )
        Text(
            text = LocalContext.current.getString(R.string.mail_widget_login),
            modifier = GlanceModifier.padding(top = 8.dp),
            style = TextStyle(color = MailWidgetTheme.color.textPoint1, fontSize = 14.sp),
        )
    }
}

/** The folder's name and unread count over its latest mails; a tap opens the app on that folder. */
@Composable
fun MailList(
    index: Int,
    folderSN: Int,
    totalCount: Int,
    folderName: String,
    unReadCount: Int,
    transparency: Int,
    mails: List<Mail>,
) {
    // Built once and shared by the header and the empty view; each row builds its own action with
    // its mailSN in place of 0.
    val openFolder = startMainActivityAction(0, WidgetMode.LIST.ordinal, index, folderSN)
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(withTransparency(MailWidgetTheme.color.bg1, transparency)),
    ) {
        Row(
            modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp).clickable(openFolder),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = folderName,
                style = TextStyle(color = MailWidgetTheme.color.textTitle, fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )
            // The leading space keeps the count apart from the name: folder "Inbox" with 3 unread
            // reads "Inbox 3".
            Text(
                text = " $unReadCount",
                style = TextStyle(color = MailWidgetTheme.color.textPoint1, fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )
        }
        // Either condition shows the empty view. A totalCount of 5 with an empty mails list shows
        // it, and so does a count of 0 with mails present.
        if (totalCount == 0 || mails.isEmpty()) {
            MailListEmpty(index = index, onClick = openFolder)
        } else {
            LazyColumn {
                // Rows are keyed by mailSN widened to Long, so each row keeps a stable item id
                // across updates.
                items(mails, itemId = { it.mailSN.toLong() }) { mail ->
                    MailListRow(mail, startMainActivityAction(mail.mailSN, WidgetMode.LIST.ordinal, index, folderSN))
                }
            }
        }
    }
}

@Composable
private fun MailListRow(mail: Mail, onClick: androidx.glance.action.Action) {
    // Sender and title share one weight, bold for an unread mail.
    val weight = if (mail.isRead) FontWeight.Normal else FontWeight.Bold
    Column(modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick)) {
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            // defaultWeight lets the sender take the width the date leaves over, and a single line
            // stops a long name from making the row taller.
            Text(
                text = mail.senderName,
                modifier = GlanceModifier.defaultWeight(),
                maxLines = 1,
                style = TextStyle(color = MailWidgetTheme.color.textBody1, fontSize = 14.sp, fontWeight = weight),
            )
            // time is taken as seconds and multiplied by 1000 for Date's milliseconds. It is shown
            // in the device locale's short date format.
            Text(
                text = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(mail.time * 1000)),
                style = TextStyle(color = MailWidgetTheme.color.textSub2, fontSize = 12.sp),
            )
        }
        // Only the title's colour follows the read state: textBody2 when read, textBody1 when
        // unread.
        Text(
            text = mail.title,
            maxLines = 1,
            style = TextStyle(
                color = if (mail.isRead) MailWidgetTheme.color.textBody2 else MailWidgetTheme.color.textBody1,
                fontSize = 13.sp,
                fontWeight = weight,
            ),
        )
    }
}
