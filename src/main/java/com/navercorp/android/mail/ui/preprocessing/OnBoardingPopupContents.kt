/*
 * Shows a paged onboarding guide in which every page has a looping video, a title and a body, with
 * a row of dots and a close button under it. isUpdateGuide picks either the update set or the
 * install set of texts and video URIs. A single remembered ExoPlayer serves all the pages. An
 * effect keyed on the current page swaps in that page's video, and only the current page hosts the
 * TextureView the player draws into. A dot tap first reports its index and then animates the pager
 * to that page, while close calls onDismiss.
 */
package com.navercorp.android.mail.ui.preprocessing

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import kotlinx.coroutines.launch

/**
 * The install guide of the onboarding sheet, or with isUpdateGuide the update guide: one page a
 * step (InstructionViewModel's install or update page texts over its video), a dot a page to jump
 * to it, and a close button. A dot's tap goes to onClickTab with the page's index; the close button
 * to onDismiss.
 */
@Composable
fun OnBoardingPopupContents(
    modifier: Modifier = Modifier,
    onClickTab: (Int) -> Unit,
    onDismiss: () -> Unit,
    isUpdateGuide: Boolean = false,
) {
    // Each entry of messages is read as [0] for the title and [1] for the body, so every page's
    // entry needs at least two string ids.
    val messages = if (isUpdateGuide) InstructionViewModel.getUpdatePageMessages() else InstructionViewModel.getInstallPageMessages()
    val videos = if (isUpdateGuide) InstructionViewModel.getOnboardUpdates() else InstructionViewModel.getOnboardInstalls()
    // The page count comes from OnboardingDimens.count and not from the lists, so messages and
    // videos each need that many entries or indexing them fails.
    val pagerState = rememberPagerState { OnboardingDimens.count }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The player is remembered so that one instance survives recomposition. REPEAT_MODE_ONE loops
    // whichever item is loaded.
    val player = remember { ExoPlayer.Builder(context).build().apply { repeatMode = Player.REPEAT_MODE_ONE } }
    // The effect is keyed on the player, which never changes, so its disposal runs once, when this
    // content leaves the composition.
    DisposableEffect(player) { PlayerReleaseEffect(player) }
    // The video follows the page shown.
    LaunchedEffect(pagerState.currentPage) {
        // Setting a new item replaces the previous page's video. prepare() is then needed before
        // play() can start it. For example, a swipe from page 0 to page 1 reruns this block with
        // videos[1].
        player.setMediaItem(MediaItem.fromUri(videos[pagerState.currentPage]))
        player.prepare()
        player.play()
    }

    Column(
        modifier = modifier.background(CustomThemeAccessor.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the pager all the height that is left, which keeps the dots and the
        // close button at the bottom.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Only the page being shown creates a TextureView and attaches it to the shared
                // player. Neighbouring pages that appear during a swipe show a blank area instead.
                if (page == pagerState.currentPage) {
                    AndroidView(
                        factory = { TextureView(it).also(player::setVideoTextureView) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(OnboardingDimens.size395),
                    )
                } else {
                    // This empty box takes the same height as the video, so the texts on every
                    // page line up at the same offset.
                    Box(modifier = Modifier.height(OnboardingDimens.size395))
                }
                Text(
                    text = stringResource(messages[page][0]),
                    style = CustomThemeAccessor.typography.h3,
                    color = CustomThemeAccessor.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 24.dp, start = 20.dp, end = 20.dp),
                )
                Text(
                    text = stringResource(messages[page][1]),
                    style = CustomThemeAccessor.typography.body2,
                    color = CustomThemeAccessor.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp, start = 20.dp, end = 20.dp),
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(vertical = 16.dp),
        ) {
            repeat(OnboardingDimens.count) { index ->
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(
                            if (index == pagerState.currentPage) CustomThemeAccessor.colors.accent
                            else CustomThemeAccessor.colors.iconInactive
                        )
                        .clickable {
                            // The tap is reported before the scroll begins. The scroll runs in the
                            // composition's scope because animateScrollToPage suspends and the
                            // click handler cannot.
                            onClickTab(index)
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                )
            }
        }
        // clickable is applied before padding, so the full OnboardingDimens.size50 height is the
        // tap target, while the text is drawn 14dp down inside it.
        Text(
            text = stringResource(R.string.close),
            style = CustomThemeAccessor.typography.body1,
            color = CustomThemeAccessor.colors.textPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(OnboardingDimens.size50)
                .clickable(onClick = ClickHandler(onDismiss))
                .padding(top = 14.dp),
        )
    }
}
