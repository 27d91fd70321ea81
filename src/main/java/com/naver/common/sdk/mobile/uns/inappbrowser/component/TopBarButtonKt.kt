/*
 * Draws one top-bar icon button: an IconButton that passes through the click handler, modifier and
 * enabled flag, with an optional 22dp icon loaded from a drawable resource.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun TopBarButton(
    @DrawableRes icon: Int,
    enabled: Boolean,
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        // Passing noIcon still composes the IconButton, keeping its click area and enabled state,
        // but leaves it empty.
        if (icon != noIcon) {
            Icon(
                painter = painterResource(icon),
                contentDescription = contentDescription,
                modifier = Modifier.size(22.dp),
                tint = Color.Unspecified
            )
        }
    }
}

// Icon value for which the button shows no icon.
internal const val noIcon: Int = -1
