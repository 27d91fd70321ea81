/*
 * Draws the smart mailbox guide: a title, a description and, in two of the three modes, an
 * illustration. The description string switches to a separate resource when the font size from
 * LocalFontSize is HUGE. The illustration switches drawables based on the theme background. The
 * SettingsMode argument picks the layout: NORMAL places the content by weight within leftover
 * height, SCROLLABLE uses fixed spacing with a fixed-size image, and SIMPLE shows only text. The
 * caller's modifier is applied only to the outer Column of whichever branch runs.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.lightColorScheme
import com.navercorp.android.mail.ui.theme.LocalFontSize

@Composable
fun SettingsSmartMailBoxGuide(modifier: Modifier, guideType: SettingsMode) {
    val theme = CustomThemeAccessor
    val fontSize = LocalFontSize.current
    // One modifier instance is shared by every description Text, so the 10dp gap under the title
    // stays the same in all modes.
    val labelModifier = Modifier.padding(top = 10.dp)
    // Only HUGE selects the alternate description, and every other FontSize value falls through to
    // the default string.
    val guideText = when (fontSize) {
        FontSize.HUGE -> stringResource(id = R.string.settings_smart_mailbox_guide_description_huge)
        else -> stringResource(id = R.string.settings_smart_mailbox_guide_description)
    }

    // The image variant depends on whether both colour sets share the same background
    val iconResId = if (CustomThemeAccessor.colors.background != lightColorScheme().background) R.drawable.img_smart_mailbox_guide_themed else R.drawable.img_smart_mailbox_guide

    when (guideType) {
        SettingsMode.NORMAL -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer and the one below split the Column's leftover height 1:2, so the
                // content sits a third of the way down. For example, 300dp of leftover gives 100dp
                // above and 200dp below. The split only has room to work when the modifier gives
                // the Column a bounded height.
                Spacer(modifier = Modifier.weight(1f))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.settings_smart_mailbox_guide_title),
                        color = theme.colors.titleText,
                        textAlign = TextAlign.Center,
                        style = theme.typography.h3,
                    )
                    Text(
                        modifier = labelModifier,
                        text = guideText,
                        color = theme.colors.textDescription,
                        textAlign = TextAlign.Center,
                        style = theme.typography.body1
                    )

                    // The image fills the inner column's width minus 7.5dp on each side, with 25dp
                    // above it to separate it from the description.
                    Image(
                        painter = painterResource(id = iconResId),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 7.5.dp, top = 25.dp, end = 7.5.dp)
                            .fillMaxWidth()
                    )
                }
                Spacer(modifier = Modifier.weight(2f))
            }
        }

        // Fixed spacers replace the weights here: 40dp on top, 25dp before the image and 40dp at
        // the bottom. The height comes from the content, not from the parent.
        SettingsMode.SCROLLABLE -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(id = R.string.settings_smart_mailbox_guide_title),
                    color = theme.colors.titleText,
                    textAlign = TextAlign.Center,
                    style = theme.typography.h3,
                )
                Text(
                    modifier = labelModifier,
                    text = guideText,
                    color = theme.colors.textDescription,
                    textAlign = TextAlign.Center,
                    style = theme.typography.body1
                )

                Spacer(modifier = Modifier.height(25.dp))

                // The padding comes before the size modifiers, so it wraps the 320x100dp box. That
                // makes the image take 335dp of width, and the painter is drawn inside the
                // 320x100dp area.
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 7.5.dp)
                        .height(100.dp)
                        .width(320.dp)
                )

                Spacer(modifier = Modifier.height(40.dp))
            }
        }

        // The same title and description appear between two 40dp spacers, with no image.
        SettingsMode.SIMPLE -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(id = R.string.settings_smart_mailbox_guide_title),
                    color = theme.colors.titleText,
                    textAlign = TextAlign.Center,
                    style = theme.typography.h3,
                )
                Text(
                    modifier = labelModifier,
                    text = guideText,
                    color = theme.colors.textDescription,
                    textAlign = TextAlign.Center,
                    style = theme.typography.body1
                )

                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}
