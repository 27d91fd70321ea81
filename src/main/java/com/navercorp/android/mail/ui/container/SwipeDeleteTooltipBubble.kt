/*
 * Draws a fixed-size tooltip image that acts as a button. SwipeDeleteTooltipBubble adds a
 * clickable to the caller's modifier and places the image inside a Box, so taps anywhere on the
 * Box reach onClick. The preview renders the bubble inside NMailTheme.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.theme.MailTheme

@Composable
@PreviewLightDark2
fun PreviewSwipeDeleteTooltipBubble() {
    NMailTheme {
        SwipeDeleteTooltipBubble()
    }
}

@Composable
fun SwipeDeleteTooltipBubble(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Clickable as a button, without a ripple indication
    val interactionBgModifier = modifier.composed {
        // remember inside composed keeps one interaction source per place the modifier is applied,
        // and keeps it across recompositions.
        val interactionSource =
            remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            role = Role.Button,
            onClick = { onClick() }
        )
    }

    Box(modifier = interactionBgModifier) {
        // FillBounds stretches the drawable to exactly 231 by 41 dp, ignoring its aspect ratio.
        // The content description comes from a string resource, so screen readers can announce the
        // bubble.
        Image(
            painter = painterResource(R.drawable.swipe_delete_tooltip_bubble),
            contentDescription = stringResource(R.string.swipe_delete_tooltip_bubble_description),
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.size(width = 231.dp, height = 41.dp)
        )
    }
}
