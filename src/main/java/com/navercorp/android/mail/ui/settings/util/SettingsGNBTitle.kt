/*
 * Draws a settings header row with a back icon that calls onClickBack when tapped, followed by the
 * title text marked as an accessibility heading. The default row height comes from
 * SettingsGNBTitleSizes.barHeight, and colors and typography are read from MailTheme. A preview
 * renders it with a sample title and an empty back action.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * Stateless: the caller supplies the title and the back action, and a null modifier selects the
 * default layout below.
 */
@Composable
fun SettingsGNBTitle(
    modifier: Modifier? = null,
    title: String,
    onClickBack: () -> Unit,
) {
    // The elvis operator covers the whole default chain, so any non-null modifier replaces the
    // width, height and padding instead of adding to them.
    Row(
        modifier = modifier ?: Modifier
            .fillMaxWidth()
            .height(SettingsGNBTitleSizes.barHeight)
            .padding(
                start = horizontalPadding(10.dp),
                end = horizontalPadding()
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 8.dp padding around the 24.dp icon makes the box 40.dp square, but only the icon
        // itself takes clicks.
        Box(
            modifier = Modifier
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = stringResource(id = R.string.back),
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    // Click handling without a ripple indication.
                    .composed {
                        // remember inside composed keeps one interaction source for this modifier
                        // across recompositions, and Role.Button tells accessibility services the
                        // icon acts as a button.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { onClickBack() }
                        )
                    },
                colorFilter = ColorFilter.tint(MailTheme.colors.iconPrimary),
            )
        }

        // heading() lets screen readers jump to the title as a heading.
        Text(
            modifier = Modifier
                .padding(horizontal = 2.dp, vertical = 0.dp)
                .semantics { heading() },
            text = title,
            color = MailTheme.colors.textPrimary,
            style = MailTheme.typography.h2,
        )
    }
}

@Preview
@Composable
fun SettingGNBTitlePreview() {
    MailTheme {
        // Sample title only; tapping back does nothing here.
        SettingsGNBTitle(title = "환경 설정", onClickBack = { })
    }
}
