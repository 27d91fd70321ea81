/*
 * Draws a 30dp message icon, then a fixed 8dp gap, then a grey 13sp centered line of text taken
 * from string resources. It runs as MailListWidgetLayoutSingletons.columnContent inside the Column
 * built by MailListWidgetPaddedLambda, which adds 16dp side padding and centers the children
 * horizontally.
 */
package com.navercorp.android.mail.widget.widgets.list

import com.navercorp.android.mail.R

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.Spacer
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.navercorp.android.mail.widget.theme.MailWidgetTheme

internal object MailListWidgetColumnLambda {
    @Composable
    fun render(scope: ColumnScope) {
        val context = LocalContext.current
        // The contentDescription uses the same emptyImageDescription string as the empty-state
        // icon.
        androidx.glance.Image(
            provider = ImageProvider(R.drawable.list_message_icon),
            contentDescription = context.getString(R.string.emptyImageDescription),
            modifier = GlanceModifier.size(30.dp),
            contentScale = ContentScale.FillBounds,
        )
        Spacer(modifier = GlanceModifier.height(8.dp))
        // TextAlign.Center centers wrapped lines within the text's own width, and the parent
        // Column centers the text block as a whole.
        Text(
            text = context.getString(R.string.listMessageText),
            style = TextStyle(
                color = MailWidgetTheme.color.textSub2,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
