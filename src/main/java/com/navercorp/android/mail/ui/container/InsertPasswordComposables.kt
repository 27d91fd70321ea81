/*
 * Three composable lambda values each forward to a private renderer object. One draws a centered
 * title from a header string, one draws the password prompt message inside an animated-visibility
 * scope, and one draws the insert-password screen over the theme background. Colors and text
 * styles come from CustomThemeAccessor, so the text follows the active custom theme. The third
 * lambda passes a fixed InsertPasswordTask instead of live state, so it only ever shows that one
 * failure step.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.dpToSp

internal object InsertPasswordComposables {
    @Suppress("unused")
    val `lambda-1`: @Composable (header: String) -> Unit =
        { header ->
            TitleTextComposable.renderText(text = header)
        }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed where animated content is
     * expected, though the body never uses the scope.
     */
    @Suppress("unused")
    val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            AnimatedTextComposable.renderDescription()
        }

    @Suppress("unused")
    val `lambda-3`: @Composable () -> Unit =
        { BoxComposable.renderBox() }

    private object TitleTextComposable {
        @Composable
        fun renderText(text: String) {
            // fillMaxWidth is needed for TextAlign.Center to center across the whole row instead
            // of within the text's own width.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = CustomThemeAccessor.colors.textPrimary,
                style = CustomThemeAccessor.typography.body1,
                textAlign = TextAlign.Center
            )
        }
    }

    private object AnimatedTextComposable {
        @Composable
        fun renderDescription() {
            // The line height is overridden to 28 converted through dpToSp, while the rest of
            // body3 is kept by copy.
            Text(
                text = stringResource(R.string.insert_password_message),
                color = CustomThemeAccessor.colors.textSecondary,
                style = CustomThemeAccessor.typography.body3.copy(
                    lineHeight =
                        28
                            .dpToSp
                ),
                textAlign = TextAlign.Center
            )
        }
    }

    private object BoxComposable {
        @Composable
        fun renderBox() {
            Box(
                modifier = Modifier.background(CustomThemeAccessor.colors.background),
                contentAlignment = Alignment.TopStart
            ) {
                // The state is hard-coded to step FAIL3 with latest input "333", so the screen
                // renders that failure state.
                InsertPassword(
                    modifier = Modifier.fillMaxSize(),
                    uiState =
                        InsertPasswordTask(
                            step = MailSubmitStatus.FAIL3,
                            latestInsert = "333"
                        )
                )
            }
        }
    }
}
