/*
 * Draws a pill-shaped on/off switch whose state belongs entirely to the caller. It only shows the
 * `checked` value it is given, and asks for the opposite value through `onCheckedChange`. The
 * track colour and the thumb's horizontal offset are both animated values that follow `checked`,
 * and a Crossfade swaps the on/off label. The thumb is stacked above the label inside the track.
 * The two previews render each state in light and dark themes.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import editor.js.dpToPx

@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // Colour moves between accent (on) and disabledBackground (off) over 200 ms, so the track
    // fades rather than jumping.
    val trackColor by animateColorAsState(
        targetValue = if (checked) {
            CustomThemeAccessor.colors.accent
        } else {
            CustomThemeAccessor.colors.disabledBackground
        },
        animationSpec = tween(
            durationMillis = 200,
            easing = Easings.easeOut
        )
    )

    // The thumb starts at the track's left edge because of CenterStart. With a 56 dp track and a
    // 22 dp thumb, an offset of 31 dp spans 31 to 53 dp and leaves 3 dp on the right, while 2 dp
    // leaves 2 dp on the left. The offset is passed through dpToPx because translationX takes
    // pixels.
    val thumbOffset by animateFloatAsState(
        targetValue = if (checked) {
            dpToPx(31.dp)
        } else {
            dpToPx(2.dp)
        },
        animationSpec = tween(
            durationMillis = 300,
            easing = Easings.easeOut
        )
    )

    // A 26 dp height with 2 dp vertical padding leaves exactly 22 dp, the thumb's size. A 13 dp
    // corner radius, half the height, makes the track a full pill.
    Box(
        modifier = Modifier
            .width(56.dp)
            .height(26.dp)
            .then(
                onCheckedChange?.let {
                    // Clickable without ripple indication
                    Modifier.composed {
                        // The switch is clickable only when a callback is given, so the previews
                        // are display-only. Composed is needed so that `remember` can keep one
                        // interaction source across recompositions. The click does not flip any
                        // state here: the caller must pass the new `checked` value back, or the
                        // switch stays as it is.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Switch,
                            onClickLabel = null,
                            onClick = {
                                onCheckedChange(!checked)
                            }
                        )
                    }
                } ?: Modifier
            )
            .background(
                color = trackColor,
                shape = RoundedCornerShape(13.dp),
            )
            .padding(
                vertical = 2.dp
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // The label fades 100 ms after the thumb and colour begin moving. Filling the width lets
        // the text align against either end of the track.
        Crossfade(
            checked,
            modifier = Modifier.fillMaxWidth(),
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 100,
                easing = Easings.easeOut
            )
        ) {
            // When on, the label sits at the start with 8 dp of padding and the thumb is on the
            // right. When off, it sits at the end, clear of the thumb on the left.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = if (it) 8.dp else 0.dp,
                        end = if (it) 0.dp else 8.dp
                    ),
                color = CustomThemeAccessor.colors.labelText,
                text = stringResource(if (it) {
                    R.string.on
                } else {
                    R.string.off
                }),
                textAlign = if (it) TextAlign.Start else TextAlign.End,
                style = CustomThemeAccessor.typography.sub1
            )
        }

        // Declared after the Crossfade, so the thumb is drawn on top of the label.
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Set inside graphicsLayer, so the animated offset moves the thumb at draw
                    // time without changing its layout position.
                    translationX = thumbOffset
                }
                .size(22.dp)
                .background(
                    color = CustomThemeAccessor.colors.contrast,
                    shape = CircleShape
                )
        )
    }
}

@PreviewLightDark
@Composable
fun PreviewCustomSwitchOff() {
    NMailTheme {
        CustomSwitch(
            checked = false
        )
    }
}

@PreviewLightDark
@Composable
fun PreviewCustomSwitchOn() {
    NMailTheme {
        CustomSwitch(
            checked = true
        )
    }
}
