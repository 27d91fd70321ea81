/*
 * Draws a full-screen empty-result state: a centered icon and message that the user can pull down
 * to refresh. ResultEmpty keeps its own refreshing flag, and a pull launches a coroutine that
 * shows the indicator, waits, calls the caller's onRefresh, then hides the indicator. The Box
 * handles the pull gesture, the scrollable Column feeds drag events to it, and
 * NMailPullRefreshIndicator reads the same state. A preview renders the screen in light and dark
 * themes with archive resources.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@PreviewLightDark
@Composable
fun PreviewResultEmpty() {
    NMailTheme {
        ResultEmpty(
            iconRes = R.drawable.ba_ico_archive_70,
            textRes = R.string.ba_txt_archive_empty
        )
    }
}

@Composable
fun ResultEmpty(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onRefresh: () -> Unit = { /*DO NOTHING*/ }
) {
    // The refreshing flag belongs to this composable, not the caller, so only the coroutine below
    // turns the indicator on and off.
    var isRefreshing by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Clears the flag when the screen leaves composition, so an unfinished refresh does not leave
    // it set.
    DisposableEffect(Unit) {
        onDispose {
            isRefreshing = false
        }
    }
    // The onRefresh lambda given to the state runs when a pull is released past the threshold.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            coroutineScope.launch {
                isRefreshing = true
                // Holds the indicator for 1500 ms before the callback. If the screen leaves
                // composition during this wait, the scope is cancelled and onRefresh is never
                // called.
                delay(1500)
                onRefresh()
                // onRefresh returns Unit, so the indicator hides as soon as it returns, even if
                // work it started is still running.
                isRefreshing = false
            }
        }
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = CustomThemeAccessor.colors.background
            )
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopCenter
    ) {
        // The vertical scroll lets drag gestures reach pullRefresh through nested scrolling, even
        // when the content fits on screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(66.dp)
                    .height(66.dp)
                    // Hide the decorative icon from accessibility services
                    .clearAndSetSemantics {
                    }
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(textRes),
                color = CustomThemeAccessor.colors.textTertiary,
                textAlign = TextAlign.Center,
                style = CustomThemeAccessor.typography.body3
            )
        }

        // It is declared after the Column, so it draws on top, pinned to the top center by the
        // Box's alignment.
        NMailPullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState
        )
    }
}
