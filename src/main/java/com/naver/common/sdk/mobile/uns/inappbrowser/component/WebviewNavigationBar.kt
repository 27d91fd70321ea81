/*
 * Draws a horizontal toolbar of icon buttons for an in-app web view. The short overload passes a
 * fixed list of five buttons to the list-based overload. That overload gives each button an equal
 * share of the row's width. Back and next read their enabled flags from a
 * WebViewNavigationBarState, and every other button is always enabled. A click reports the tapped
 * ToolbarButton to the caller, which decides what to do with it.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * 웹뷰 네비게이션 바
 * @param modifier Modifier
 * @param state 네비게이션 바 상태
 * @param onNavigationClick 네비게이션 아이템 클릭 콜백
 */
@Composable
fun WebViewNavigationBar(
    modifier: Modifier,
    state: WebViewNavigationBarState = rememberWebViewNavigationBarState(),
    onNavigationClick: (ToolbarButton) -> Unit,
) {
    // The order of this list sets the left-to-right order of the buttons.
    WebViewNavigationBar(
        modifier = modifier,
        navigationMenus = listOf(
            ToolbarButton.BackButton.INSTANCE,
            ToolbarButton.NextButton.INSTANCE,
            ToolbarButton.RefreshButton.INSTANCE,
            ToolbarButton.ShareButton.INSTANCE,
            ToolbarButton.CloseButton.INSTANCE,
        ),
        state = state,
        onNavigationClick = onNavigationClick,
    )
}

@Composable
private fun NavigationButton(
    @DrawableRes iconRes: Int,
    enabled: Boolean,
    onClick: () -> Unit,
    darkTheme: Boolean = isSystemInDarkTheme(),
    contentDescription: String? = null
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(40.dp),
        enabled = enabled
    ) {
        // A tint of Color.Unspecified draws the drawable with its own colors.
        if (darkTheme) {
            // Keep the drawable's own colors in dark theme
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.wrapContentSize(),
                tint = Color.Unspecified
            )
        } else {
            // Without a tint argument, Icon uses the current content color, which IconButton sets
            // for its enabled or disabled state.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.wrapContentSize()
            )
        }
    }
}

@Composable
fun WebViewNavigationBar(
    modifier: Modifier,
    navigationMenus: List<ToolbarButton>,
    state: WebViewNavigationBarState = rememberWebViewNavigationBarState(),
    onNavigationClick: (ToolbarButton) -> Unit,
    darkTheme: Boolean = isSystemInDarkTheme()
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only the back and next buttons can be disabled, and their flags come from state.
        navigationMenus.forEach { menu ->
            val enabled = when (menu) {
                ToolbarButton.BackButton.INSTANCE -> state.backEnabled
                ToolbarButton.NextButton.INSTANCE -> state.nextEnabled
                else -> true
            }

            // weight(1f) on every box splits the row equally, so with five menus each box gets one
            // fifth of the width.
            Box(modifier = Modifier.fillMaxHeight().weight(1f), contentAlignment = Alignment.Center) {
                NavigationButton(
                    iconRes = if (enabled) menu.labelRes else menu.iconRes,
                    enabled = enabled,
                    onClick = { onNavigationClick(menu) },
                    darkTheme = darkTheme
                )
            }
        }
    }
}

@Composable
fun rememberWebViewNavigationBarState(): WebViewNavigationBarState {
    // remember keeps one state instance across recompositions, and each bar that relies on the
    // default gets its own instance.
    return remember { WebViewNavigationBarState() }
}
