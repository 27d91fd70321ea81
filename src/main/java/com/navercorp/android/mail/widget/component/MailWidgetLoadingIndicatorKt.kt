/*
 * Draws a full-size loading overlay for a Glance widget: a drawable is stretched over the whole
 * box, tinted with the theme's bg1 color at the given alpha, and a circular spinner sits centered
 * on top. The tint color comes from MailWidgetTheme.color, so the call picks up the palette
 * provided by the MailWidgetTheme composable.
 */
package com.navercorp.android.mail.widget.component

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxSize
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.widget.theme.MailWidgetTheme
import com.navercorp.android.mail.widget.widgets.list.withTransparency

@Composable
fun WidgetLoadingIndicator(
    modifier: GlanceModifier = GlanceModifier,
    alpha: Int = 100,
    @DrawableRes imageRes: Int,
) {
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(
                    imageProvider = ImageProvider(imageRes),
                    contentScale = ContentScale.FillBounds,
                    colorFilter =
                        ColorFilter.tint(
                            withTransparency(MailWidgetTheme.color.bg1, alpha),
                        ),
                ).clickable(
                    onClick = actionStartActivity<MainActivity>(),
                ),
        contentAlignment = Alignment.Center,
        content = { CircularProgressIndicator() },
    )
}
