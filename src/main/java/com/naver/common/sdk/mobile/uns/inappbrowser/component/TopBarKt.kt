/*
 * Lays out the in-app browser's top bar as one Box with up to three children: an optional leading
 * button at the start, a bold title in the centre marked as an accessibility heading, and an
 * optional trailing button at the end. Modifiers are chained in a fixed order: the caller's
 * modifier, then the one from topBarType.toModifier(), then full width with the background colour,
 * then an optional border. Each button appears only when its icon is non-null, and it is drawn
 * through TopBarButton.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.naver.common.sdk.mobile.uns.inappbrowser.extension.outsideBorder
import com.naver.common.sdk.mobile.uns.inappbrowser.resource.InAppBrowserTheme

@Composable
internal fun TopBar(
    topBarType: NavigationStyle,
    title: UiText,
    modifier: Modifier = Modifier,
    showBorder: Boolean = true,
    backgroundColor: Color = InAppBrowserTheme.appColors.backgroundColor,
    leadingIcon: Int? = null,
    leadingContentDescription: String? = null,
    leadingEnabled: Boolean = true,
    trailingIcon: Int? = null,
    trailingContentDescription: String? = null,
    trailingEnabled: Boolean = true,
    onLeadingClick: () -> Unit = {},
    onTrailingClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .then(topBarType.toModifier())
            .then(Modifier.fillMaxWidth().background(backgroundColor))
            .run {
                // When showBorder is false, the chain built so far is returned unchanged, so no
                // border modifier is added.
                if (!showBorder) {
                    this
                } else {
                    // Top, start and end are switched off, so only the bottom edge gets the 0.5dp
                    // line in the theme's topBarBorderColor.
                    then(
                        Modifier.outsideBorder(
                            0.5.dp,
                            InAppBrowserTheme.appColors.topBarBorderColor,
                            top = false,
                            start = false,
                            end = false
                        )
                    )
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A null leadingIcon leaves out the button entirely. Each child is aligned inside the Box
        // on its own, so the title stays centred on the full width whether or not either button is
        // present.
        leadingIcon?.let {
            TopBarButton(
                icon = it,
                enabled = leadingEnabled,
                onClick = onLeadingClick,
                contentDescription = leadingContentDescription,
                modifier = Modifier
                    .fillMaxHeight()
                    .width(62.dp)
                    .align(Alignment.CenterStart)
            )
        }
        // The UiText title is turned into a string with asString() when this composes. heading()
        // semantics let accessibility services treat it as a heading.
        Text(
            text = title.asString(),
            modifier = Modifier
                .align(Alignment.Center)
                .semantics { heading() },
            color = InAppBrowserTheme.appColors.textTitle,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // Works like the leading button, with the same 62dp width and full height, but is aligned
        // to the end edge.
        trailingIcon?.let {
            TopBarButton(
                icon = it,
                enabled = trailingEnabled,
                onClick = onTrailingClick,
                contentDescription = trailingContentDescription,
                modifier = Modifier
                    .fillMaxHeight()
                    .width(62.dp)
                    .align(Alignment.CenterEnd)
            )
        }
    }
}
