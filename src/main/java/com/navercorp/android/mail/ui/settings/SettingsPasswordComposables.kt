/*
 * Builds two password-screen pieces: a full-width centered description text and a themed
 * background box that hosts the password input. The text composable turns an optional UIText into
 * a string and styles it with the theme's sub3 typography and description color. The box fills
 * with the theme background and shows PasswordInput at full height.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import input.validation.PasswordStep

object SettingsPasswordComposables {

    @Composable
    fun PasswordCenteredText(
        uiText: UIText?,
    ) {
        // A null message still composes a Text with empty content instead of skipping it.
        val text = when (uiText) {
            null -> ""
            else -> uiText.asComposableString()
        }

        val style = CustomThemeAccessor.typography.sub3
        val color = CustomThemeAccessor.colors.textDescription

        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            textAlign = TextAlign.Center,
            style = style
        )
    }

    @Composable
    fun PasswordBackgroundBox() {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background)
        ) {
            // The step state is built inline without remember, so a new NewPasswordState with
            // I_NEW and the fixed string argument is created on every recomposition.
            PasswordInput(
                Modifier.fillMaxHeight(),
                PasswordStep.NewPasswordState(SettingsStatusCode.I_NEW, "12")
            )
        }
    }
}
