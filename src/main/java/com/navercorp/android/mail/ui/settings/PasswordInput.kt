/*
 * Builds the app-lock password entry screen from a PasswordStep, without keeping any input state
 * of its own. Every keypad press builds the new string from passwordStep.currentInput and passes
 * it to onInput. The caller's next PasswordStep then drives the dots, through inputLength, and the
 * error look, through its step. NumberItem gives each key its press feedback by starting two
 * coroutines, one for the shrink animation and one for the colour reset. PASSWORD_LENGTH sets both
 * the number of dots and the point at which digits stop being added.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import input.validation.PasswordStep
import kotlinx.coroutines.launch

/** Length of the app lock password: four digits. */
private const val PASSWORD_LENGTH = 4

/**
 * The app lock password page's input: the step's text (SettingsStatusCode.comment), the four
 * indicators over the length of the field the step edits, and the keypad. A failed step (isFailure)
 * shows the indicators in error and gives a warning haptic once.
 */
@Composable
fun PasswordInput(
    modifier: Modifier = Modifier,
    passwordStep: PasswordStep,
    onInput: (String) -> Unit = {},
) {
    // The context and the view are passed to warningEffect for the haptic feedback.
    val context = LocalContext.current
    val view = LocalView.current
    val isError = passwordStep.step.isFailure()
    // The effect is keyed on the step, so typing further digits within the same step does not run
    // it again. It runs only when the step value changes.
    LaunchedEffect(passwordStep.step) {
        warningEffect(isError, context, view)
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SettingsPasswordComposables.PasswordCenteredText(passwordStep.step.comment)
        // The dots follow inputLength from the step and do not count currentInput themselves.
        IndicatorsView(
            modifier = Modifier.padding(top = 40.dp),
            currentCount = passwordStep.inputLength,
            isError = isError,
        )
        // This spacer takes up the free height, which pushes the keypad down to the bottom of the
        // screen.
        Spacer(modifier = Modifier.weight(1f))
        // widthIn comes before fillMaxWidth, so the keypad fills the width only up to 420dp and
        // stays that size on wide screens.
        PasswordTextField(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 50.dp)
                .widthIn(max = 420.dp)
                .fillMaxWidth(),
            inputText = passwordStep.currentInput,
            onInput = onInput,
        )
    }
}

/**
 * Four dots, the first currentCount of them filled; in error all of them take the negative colour.
 */
@Composable
fun IndicatorsView(
    modifier: Modifier = Modifier,
    currentCount: Int,
    isError: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The error check comes first, so an error turns every dot the negative colour whatever
        // the count. Otherwise a currentCount of 2 fills dots 0 and 1 and leaves dots 2 and 3
        // disabled.
        repeat(PASSWORD_LENGTH) { index ->
            val color = when {
                isError -> CustomThemeAccessor.colors.negative
                index < currentCount -> CustomThemeAccessor.colors.textPrimary
                else -> CustomThemeAccessor.colors.disabledBackground
            }
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(color, CircleShape),
            )
        }
    }
}

/**
 * The password keypad: digits 1-9 and 0 add a digit while fewer than four are entered, the delete
 * key takes the last one off; each hands the new text to onInput. A pressed key flashes
 * (numberItemFlashAnimation, numberItemColorReset).
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    inputText: String,
    onInput: (String) -> Unit,
) {
    // The grid has four rows of three cells. In the last row, "" leaves the bottom-left cell
    // blank, "0" sits in the middle, and null stands for the delete key at the bottom right.
    val rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("", "0", null))
    Column(modifier = modifier) {
        rows.forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { key ->
                    Box(modifier = Modifier.weight(1f).height(64.dp), contentAlignment = Alignment.Center) {
                        // This when has no else branch, so "" draws nothing and leaves an empty
                        // box that only keeps the spacing of the row.
                        when {
                            key == null -> NumberItem(stringResource(R.string.password_keypad_delete)) {
                                // Delete on empty input does nothing. For example, "12" becomes
                                // "1".
                                if (inputText.isNotEmpty()) onInput(inputText.dropLast(1))
                            }
                            key.isNotEmpty() -> NumberItem(key) {
                                // A digit is appended only while fewer than four digits are
                                // entered. For example, "123" plus "4" gives "1234", and any digit
                                // pressed after that is ignored.
                                if (inputText.length < PASSWORD_LENGTH) onInput(inputText + key)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one 64dp round keypad key. Its scale follows the shrink Animatable and its fill follows a
 * remembered colour state, and both are changed by the coroutines that a press starts.
 */
@Composable
private fun NumberItem(label: String, onClick: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Starts at 0, which means full size. The scale is 1 - shrink, so a value of 0.1 draws the key
    // at 90%.
    val shrink = remember { Animatable(0f) }
    // Both colours are passed on as packed ARGB Longs, which is the form that numberItemColorReset
    // and setColorState take.
    val flash = CustomThemeAccessor.colors.pressedOverlay.toArgb().toLong()
    val base = Color.Transparent.toArgb().toLong()
    // The colour is remembered so that the value written by the reset coroutine lasts across
    // recompositions.
    val background: MutableState<Color> = remember { mutableStateOf(Color.Transparent) }
    Box(
        modifier = Modifier
            .size(64.dp)
            .graphicsLayer {
                scaleX = 1f - shrink.value
                scaleY = 1f - shrink.value
            }
            .background(background.value, CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
            ) {
                // The animation and the colour reset run as separate launches, so they run at the
                // same time. onClick runs at once and does not wait for either of them.
                scope.launch { numberItemFlashAnimation(shrink) }
                scope.launch { numberItemColorReset(flash, base, background) }
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.h2,
            textAlign = TextAlign.Center,
        )
    }
}

object PasswordInputComponents {
    /** Sets the state to the colour given as a packed ARGB value. */
    fun setColorState(state: MutableState<Color>, color: Long) {
        state.value = Color(color)
    }
}
