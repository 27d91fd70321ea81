/*
 * Draws the body of the empty mail list: a 40dp icon above a grey 12sp message, with both strings
 * read through the current Glance context. MailListEmptyRootLambda reaches it through
 * MailListEmptySingletons.emptyContent and places it inside a centered, full-height Column.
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
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.navercorp.android.mail.widget.theme.MailWidgetTheme

internal object MailListEmptyContentLambda {
    @Composable
    fun render(scope: ColumnScope) {
        val context = LocalContext.current
        // ContentScale.FillBounds stretches the drawable to exactly 40 by 40dp and does not keep
        // its aspect ratio.
        androidx.glance.Image(
            provider = ImageProvider(R.drawable.mail_list_empty_icon),
            contentDescription = context.getString(R.string.emptyImageDescription),
            modifier = GlanceModifier.size(40f.dp, 40f.dp),
            contentScale = ContentScale.FillBounds,
        )
        // The 10dp top padding on this Text is the only gap between icon and message, because no
        // Spacer is placed between them.
        Text(
            text = context.getString(R.string.mailListEmptyText),
            modifier = GlanceModifier.padding(top = 10.dp),
            style = TextStyle(
                color = MailWidgetTheme.color.textSub2,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}
