/*
 * Renders a fixed sample of SearchDetailCustomTextField. A single composable lambda, held in an
 * object so only one instance exists, places the field at the top-start of a box filled with the
 * theme background. The field gets a constant text value, and every callback does nothing.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomTextFieldSingletons {


    /**
     * The themed body3 style is used only to size the field's height. The text color actually
     * passed to the field is Color.Black.
     */
    internal val customTextFieldLambda: @Composable () -> Unit = {
        val baseStyle = CustomThemeAccessor.typography
        val textStyle = baseStyle.body3.copy(
            color = CustomThemeAccessor.colors.textPrimary
        )
        val sampleText = TextFieldValue(text = "야호")
        val focusRequester = FocusRequester()
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The height takes the numeric value of the style's line height and reads it as dp, so
            // a line height of 20 gives a 20.dp tall field. The width is fixed at 250.dp, with
            // 16.dp of start padding.
            SearchDetailCustomTextField(
                value = sampleText,
                onTextChanged = { },
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(250.dp)
                    .height(textStyle.lineHeight.value.dp),
                keyboardActions = KeyboardActions.Default,
                focusRequester = focusRequester,
                color = Color.Black,
                content = { },
                onClickDelete = { },
                onClickBack = { })

        }
    }
}
