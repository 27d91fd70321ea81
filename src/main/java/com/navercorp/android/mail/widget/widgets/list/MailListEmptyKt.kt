/*
 * Renders the mail list widget's empty state as a Glance composable: a full-size clickable area
 * holding a centered icon above a short gray message. The caller supplies the click action, so
 * what a tap does is decided outside this function.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.navercorp.android.mail.R

@Composable
fun MailListEmpty(
    index: Int,
    onClick: Action,
) {
    // The outer box fills the widget and carries the click handler, so a tap anywhere on the empty
    // state, padding included, triggers onClick.
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .clickable(onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The background goes on an inner full-size box under the clickable one, so the resource
        // color covers the whole widget area.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(R.color.system_bg_primary),
        ) {
            // The 20dp padding keeps the icon and text off the widget edges, and both alignments
            // center the content in the remaining space.
            Column(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon has no content description, so only the text below it describes the
                // empty state.
                Image(
                    provider = ImageProvider(R.drawable.widget_mail_box_empty),
                    contentDescription = null,
                    modifier = GlanceModifier.size(24.dp),
                )
                Spacer(
                    modifier = GlanceModifier.height(12.dp),
                )
                // The message is read through LocalContext, so it resolves from the resources of
                // the Context current at composition time.
                Text(
                    text = LocalContext.current.getString(R.string.mail_widget_text_view_empty),
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = ColorProvider(R.color.palette_gray_70),
                    ),
                )
            }
        }
    }
}
