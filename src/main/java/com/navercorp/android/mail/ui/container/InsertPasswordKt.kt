/*
 * Renders the password entry screen from an InsertPasswordTask. Its step picks the prompt text,
 * the failure notice and the error state, and its latestInsert sets how many indicators are filled
 * and what the text field shows. Typed input leaves only through the onInput callback, so the
 * screen changes only when the caller passes a new uiState. A centered block of messages and
 * indicators sits above the password field, and the preview renders the initial step with empty
 * input.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.AlertLevel
import com.navercorp.android.mail.ui.common.Easings
import com.navercorp.android.mail.ui.common.HapticFeedback
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.settings.IndicatorsView
import com.navercorp.android.mail.ui.settings.PasswordTextField
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
fun InsertPassword(
    modifier: Modifier = Modifier,
    uiState: InsertPasswordTask,
    onInput: (newValue: String) -> Unit = { _ -> },
) {
    BoxWithConstraints(modifier = modifier) {
        // Height left after 290dp of other content, never below 200dp; scroll once clamped.
        val contentHeight = maxHeight - 290.dp
        // For example, a 700dp box gives 410dp, while a 450dp box gives 160dp, which is raised to
        // 200dp.
        val minHeight = max(contentHeight, 200.dp)
        // Scrolling is added only when the value was clamped to 200dp, where the fixed block plus
        // the field may not fit; otherwise the column just fills the box.
        val verticalScrollModifier =
            if (minHeight == 200.dp) {
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            } else {
                Modifier.fillMaxSize()
            }

        Column(
            modifier = verticalScrollModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A fixed height of minHeight keeps the messages and indicators vertically centered in
            // that band, with the password field placed below it.
            Column(
                modifier = Modifier.height(minHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // INITIATE shows the initial prompt; every other step, failures included, shows
                // the retry prompt.
                val message =
                    when (uiState.step) {
                        MailSubmitStatus.INITIATE -> {
                            stringResource(R.string.password_input_initial_message)
                        }

                        else -> {
                            stringResource(id = R.string.password_input_retry_message)
                        }
                    }

                // Keyed on the resolved string, so the 400ms crossfade runs only when the text
                // actually changes, such as from the initial to the retry prompt, and not between
                // two non-initial steps.
                Crossfade(
                    targetState = message,
                    modifier = Modifier.fillMaxWidth(),
                    animationSpec = tween(durationMillis = 400),
                ) {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        color = CustomThemeAccessor.colors.textSecondary,
                        style = CustomThemeAccessor.typography.body2,
                        textAlign = TextAlign.Center,
                    )
                }

                // The failure notice appears only at FAIL3 and fades in and out over 200ms.
                AnimatedVisibility(
                    visible = uiState.step == MailSubmitStatus.FAIL3,
                    modifier = Modifier,
                    enter = fadeIn(tween(200, easing = Easings.easeOut)),
                    exit = fadeOut(tween(200, easing = Easings.easeOut)),
                ) {
                    Text(
                        text = stringResource(id = R.string.password_input_fail_message),
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                        color = CustomThemeAccessor.colors.negative,
                        style = CustomThemeAccessor.typography.label1,
                        textAlign = TextAlign.Center,
                    )
                }

                val context = LocalContext.current
                val view = LocalView.current
                // Error state needs both a failed step and exactly four characters of input, so
                // three characters after a failure show no error.
                val isError =
                    uiState.step.isFailed() && uiState.latestInsert.length == 4
                // Keyed on isError, so the warning haptic fires once each time isError turns true,
                // not on every recomposition or keystroke.
                LaunchedEffect(isError) {
                    if (isError) {
                        HapticFeedback.performHaptic(context, view, AlertLevel.WARNING)
                    }
                }

                // The filled count follows the length of latestInsert.
                IndicatorsView(
                    modifier = Modifier.padding(top = 40.dp),
                    currentCount = uiState.latestInsert.length,
                    isError = isError,
                )
            }

            // Compact screens use full width with 20dp side margins, while wider screens cap the
            // field at 420dp, centered by the column. Text is forwarded unchanged, and the field
            // shows only latestInsert.
            PasswordTextField(
                modifier =
                    if (LocalScreenStyle.current.isCompact()) {
                        Modifier
                            .padding(start = 20.dp, end = 20.dp, bottom = 50.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                    } else {
                        Modifier
                            .padding(bottom = 50.dp)
                            .widthIn(max = (420).dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                    },
                inputText = uiState.latestInsert,
                onInput = { onInput(it) },
            )
        }
    }
}

/**
 * The theme's width class is taken from the current window, so both the compact and the wide field
 * layouts appear across the preview devices.
 */
@PreviewDevices
@Composable
@PreviewLightDark2
fun PreviewInsertPassword() {
    val windowSize = currentWindowAdaptiveInfo().windowSizeClass
    NMailTheme(widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSize)) {
        InsertPassword(uiState = InsertPasswordTask(MailSubmitStatus.INITIATE, ""))
    }
}
