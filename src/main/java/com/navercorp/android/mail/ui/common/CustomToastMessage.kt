/*
 * Draws two kinds of dark, rounded toast banners in Compose, reading theme colors, typography,
 * font size and screen style from composition locals. SimpleToastMessage shows up to two lines of
 * text and lifts itself above the on-screen keyboard when one is open. ToastMessageBox measures
 * the optional confirm label first, then picks an outer margin or width cap from the screen style.
 * It then limits the message column's width so the label always keeps its room on the same row.
 * The message's line limits depend on the font size and on whether a second, required line
 * follows. The previews render both banners under the theme, font-size and window-size variants.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.getDpToSpWithoutScaling
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
fun SimpleToastMessage(message: String) {
    // Bottom inset of the keyboard in pixels, which is 0 while the keyboard is hidden.
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    // With the keyboard open, the bottom margin is just the keyboard height converted by pxToDp,
    // so the toast sits right above it with no added gap. Otherwise a fixed 40dp margin keeps it
    // off the screen edge.
    val imePadding = if (imeBottom > 0) imeBottom.pxToDp() else 40.dp

    // Padding comes before background, so only the area inside the 20dp margins is painted.
    Box(
        modifier = Modifier
            .padding(
                start = 20.dp,
                top = 20.dp,
                end = 20.dp,
                bottom = imePadding,
            )
            .background(
                color = CustomThemeAccessor.colors.toastBackground,
                shape = RoundedCornerShape(6.dp),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 14.dp, end = 15.dp, bottom = 13.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Size and line height go through getDpToSp while letter spacing uses
            // getDpToSpWithoutScaling. The text is left aligned and cut with an ellipsis after two
            // lines.
            Text(
                text = message,
                style =
                    TextStyle(
                        color = CustomThemeAccessor.colors.surface,
                        fontSize = getDpToSp(15),
                        fontWeight = FontWeight(400),
                        letterSpacing = getDpToSpWithoutScaling(-0.5),
                        lineHeight = getDpToSp(21),
                    ),
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

@Composable
fun ToastMessageBox(
    modifier: Modifier,
    toastInfo: ToastMessage,
    onConfirm: () -> Unit = {},
) {
    // The same value is added to the measured width and applied as the label's start padding, so
    // the reserved width matches the width the label actually takes.
    val confirmPaddingStart = 28.dp
    val messageTextWidth = measureTextWidth(
        text = toastInfo.message,
        style = CustomThemeAccessor.typography.sub1,
    )
    // Room kept for the confirm label: its sub2 text width plus the 28dp gap, or 0dp when the
    // label is null.
    val confirmTextWidth = toastInfo.confirmBtnMessage?.let {
        measureTextWidth(
            text = it,
            style = CustomThemeAccessor.typography.sub2,
        ) + confirmPaddingStart
    } ?: 0.dp

    // Compact screens get 20dp side margins and fill the width. Wider screens get no side margin
    // but a 420dp cap, and the outer Box centers the result.
    val boxModifier = if (LocalScreenStyle.current.isCompact()) {
        Modifier.padding(
            start = 20.dp,
            top = 20.dp,
            end = 20.dp,
            bottom = 40.dp,
        )
    } else {
        Modifier
            .padding(
                top = 20.dp,
                bottom = 40.dp,
            )
            .widthIn(max = 420.dp)
    }
    // The background is applied after the padding, so the padding acts as an outer margin and only
    // the inner area is painted. Its fill is dark in both modes, as the message's white text needs.
    val toastModifier = boxModifier.background(
        color = CustomThemeAccessor.colors.snackbarBackground,
        shape = RoundedCornerShape(6.dp),
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // maxWidth here is the width left after boxModifier's padding and cap, which is the budget
        // the row splits between message and label.
        BoxWithConstraints(
            modifier = toastModifier,
        ) {
            // Width left for the messages beside the confirm button and the row's horizontal padding
            val maxContentWidth = maxWidth - confirmTextWidth - 30.dp
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 14.dp, end = 15.dp, bottom = 13.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Example: if maxWidth is 320dp and the label measures 40dp, confirmTextWidth is
                // 68dp and the column is capped at 320 − 68 − 30 = 222dp. The 30dp is the row's
                // 15dp start and end padding.
                Column(
                    modifier = Modifier.widthIn(max = maxContentWidth),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // White text is left aligned when any confirm label is set and centered when
                    // there is none. Font-size keys of 2 and up allow 3 lines, or 2 when a
                    // required line follows. Smaller keys allow 2, or 1 in that case.
                    Text(
                        text = toastInfo.message,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFFFFFFF),
                        textAlign =
                            if (toastInfo.confirmBtnMessage != null) {
                                TextAlign.Left
                            } else {
                                TextAlign.Center
                            },
                        style = CustomThemeAccessor.typography.sub1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (LocalFontSize.current.key >= 2) {
                            if (!(toastInfo.requiredExposureMessage.isNullOrEmpty())) {
                                2
                            } else 3
                        } else {
                            if (!(toastInfo.requiredExposureMessage.isNullOrEmpty())) {
                                1
                            } else 2
                        },
                    )
                    // The required line appears only for a non-empty requiredExposureMessage. It
                    // always stays on one ellipsized line, so the total stays within the same
                    // budget as the message alone.
                    if (!(toastInfo.requiredExposureMessage.isNullOrEmpty())) {
                        // A gap between the two lines is added only for EXTRA_LARGE (2dp) and HUGE
                        // (4dp). Other sizes get none.
                        if (LocalFontSize.current == FontSize.EXTRA_LARGE) {
                            Spacer(modifier = Modifier.height(2.dp))
                        } else if (LocalFontSize.current == FontSize.HUGE) {
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                        Text(
                            text = toastInfo.requiredExposureMessage,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFFFFFFFF),
                            textAlign =
                                if (toastInfo.confirmBtnMessage != null) {
                                    TextAlign.Left
                                } else {
                                    TextAlign.Center
                                },
                            style = CustomThemeAccessor.typography.sub1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // The label is drawn only when non-empty, while its width was reserved whenever it
                // was non-null.
                if (!(toastInfo.confirmBtnMessage.isNullOrEmpty())) {
                    Text(
                        text = toastInfo.confirmBtnMessage,
                        modifier = Modifier
                            .padding(start = confirmPaddingStart)
                            .composed {
                                val interactionSource = remember { MutableInteractionSource() }
                                // A click runs the ToastMessage's own onConfirm first, then the
                                // caller's onConfirm.
                                clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    role = Role.Button,
                                    onClick = {
                                        toastInfo.onConfirm.invoke()
                                        onConfirm.invoke()
                                    },
                                )
                            },
                        color = CustomThemeAccessor.colors.accent,
                        textAlign = TextAlign.Right,
                        style = CustomThemeAccessor.typography.sub2,
                    )
                }
            }
        }
    }
}

/**
 * Renders the simple toast in both light and dark themes.
 */
@PreviewLightDark
@Composable
fun PreviewSimpleToastMessage() {
    NMailTheme {
        SimpleToastMessage("메시지 기본 메시지 기본")
    }
}

/**
 * A long message with a confirm label, rendered at each font size from FontSizePreviewProvider.
 * The gray background shows where the outer box ends.
 */
@PreviewLight
@Composable
fun PreviewToastMessageBox(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
    ) {
        // ToastMessage's positional arguments are 0, the message and the confirm label.
        val toastMessage = ToastMessage(
            0,
            "읽음 표시를 해지했어요. 읽음 표시를 해지했어요. 읽음 표시를 해지했어요. 읽음 표시를 해지했어요.",
            "버튼",
        )
        ToastMessageBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Gray),
            toastInfo = toastMessage,
        )
    }
}

/**
 * A short message with a label, so the row can show the full text beside the button at each font
 * size.
 */
@PreviewLightDark
@Composable
fun PreviewToastMessageBox2(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
    ) {
        val toastMessage = ToastMessage(0, "읽음 표시를 해지했어요.", "실행")
        ToastMessageBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Gray),
            toastInfo = toastMessage,
        )
    }
}

/**
 * No label is given, so confirmTextWidth is 0dp, the message is centered and it may use the whole
 * width less the 30dp padding.
 */
@PreviewLightDark
@Composable
fun PreviewToastMessageBox3() {
    NMailTheme {
        val toastMessage = ToastMessage(
            0,
            "읽음 표시를 해지했어요. 읽음 표시를 해지했어요. 읽음 표시를 해지했어요. 읽음 표시를 해지했어요.",
        )
        ToastMessageBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Gray),
            toastInfo = toastMessage,
        )
    }
}

/**
 * Checks the compact and wide layouts across preview devices.
 */
@PreviewDevices
@PreviewLight
@Composable
fun PreviewToastMessageBox4(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    // The window size class of the preview device is turned into a WidthSizeClass for the theme,
    // which drives the isCompact branch above.
    val adaptiveInfo = currentWindowAdaptiveInfo()
    val windowSizeClass = adaptiveInfo.windowSizeClass
    NMailTheme(
        fontSize = fontSize,
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass),
    ) {
        val toastMessage = ToastMessage(0, "읽음 표시를 해지했어요.", "실행")
        ToastMessageBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Gray),
            toastInfo = toastMessage,
        )
    }
}

/**
 * Renders the simple toast at each font size to check its two-line limit.
 */
@PreviewLight
@Composable
fun PreviewToastMessageBoxSimple(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
    ) {
        SimpleToastMessage("메시지 기본 메시지 기본")
    }
}
