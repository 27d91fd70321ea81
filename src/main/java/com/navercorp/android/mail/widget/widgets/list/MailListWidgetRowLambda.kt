/*
 * Draws a centered 14sp label followed by an 18dp arrow icon, both in the theme's textPoint1
 * color, inside the caller's Row. It is reached through MailListWidgetLayoutSingletons.rowContent.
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
import androidx.glance.layout.RowScope
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.ColorFilter
import com.navercorp.android.mail.widget.theme.MailWidgetTheme

internal object MailListWidgetRowLambda {
    @Composable
    fun render(scope: RowScope) {
        val context = LocalContext.current
        // The Text is emitted first, so in the Row's order the arrow follows the label.
        Text(
            text = context.getString(R.string.linkRowText),
            style = TextStyle(
                color = MailWidgetTheme.color.textPoint1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            ),
        )
        // ColorFilter.tint recolors the drawable with textPoint1 so that the arrow matches the
        // label. No contentScale is set, so Glance's default, Fit, applies.
        androidx.glance.Image(
            provider = ImageProvider(R.drawable.link_arrow_icon),
            contentDescription = context.getString(R.string.linkArrowDescription),
            modifier = GlanceModifier.size(18f.dp, 18f.dp),
            colorFilter = ColorFilter.tint(MailWidgetTheme.color.textPoint1),
        )
    }
}
