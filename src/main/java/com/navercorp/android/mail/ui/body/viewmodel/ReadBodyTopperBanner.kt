/*
 * Draws the banners shown above a mail body: a warning that names a sender address, a scale
 * toggle, an offer to translate and a notice once translation is done, plus their previews. Each
 * banner fills the width on a 5dp rounded background taken from CustomThemeAccessor, and none
 * keeps its own state, so the caller must pass new checked or language values to change what is
 * shown. Taps go through the small callable action classes, which forward to caller lambdas. The
 * two translate banners hand their layout to RightTextFixedRow, where only the right-hand action
 * text is clickable.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.HorizontalPadding
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.RightTextFixedRow
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import app.login.status.TranslateUiState
import java.util.Locale

/**
 * Shows an alert icon beside two lines of text: a warning built around the given address and a
 * fixed notice under it.
 */
@Composable
fun ReadBodyTopperBannerImpersonation(
    address: String,
) {
    // TopStart stacks the icon and the text column from the same corner, so their positions come
    // only from the icon offset and the column padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = CustomThemeAccessor.colors.background,
                shape = RoundedCornerShape(5.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 14dp offset plus 16dp width ends the icon at 30dp, leaving a 6dp gap before the
        // column's 36dp start padding. The 15dp top offset sits the icon 2dp below the text's 13dp
        // top.
        Image(
            painter = painterResource(id = R.drawable.alert_icon),
            contentDescription = "알림",
            modifier = Modifier
                .offset(14.dp, 15.dp)
                .width(16.dp)
                .height(16.dp)
        )
        Column(
            modifier = Modifier
                .padding(0.dp)
                .wrapContentSize()
                .padding(start = 36.dp, top = 13.dp, end = 14.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The address is a format argument of the warning string, so it shows up wherever that
            // resource places its placeholder.
            Text(
                text = stringResource(id = R.string.impersonationWarning, address),
                color = CustomThemeAccessor.colors.textPrimary,
                style = CustomThemeAccessor.typography.body3,
            )
            Text(
                text = stringResource(id = R.string.impersonationNotice),
                modifier = Modifier.padding(top = 2.dp),
                color = CustomThemeAccessor.colors.textSecondary,
                style = CustomThemeAccessor.typography.sub1,
            )
        }
    }
}

/**
 * Shows a 44dp row with an icon and a one-line label that both depend on checked. A tap anywhere
 * on the row asks the caller for the opposite value.
 */
@Composable
fun ReadBodyTopperBannerScale(checked: Boolean, onClickScale: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                color = CustomThemeAccessor.colors.accentBackground,
                shape = RoundedCornerShape(5.dp)
            )
            .padding(start = 14.dp, end = 20.dp)
            .composed {
                // The clickable sits inside composed, so remember keeps one interaction source per
                // use of this modifier. A new ScaleClickAction is built on each recomposition with
                // the current checked value: for checked = true, a tap logs true and calls
                // onClickScale(false).
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null, // No ripple effect
                    role = Role.Button,
                    onClick = ScaleClickAction(checked, onClickScale)
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tint comes from iconPrimary for both drawables, so only the shape tells the two
        // states apart.
        Image(
            painter = painterResource(
                id = if (checked)
                    R.drawable.scale_checked_icon
                else
                    R.drawable.scale_unchecked_icon
            ),
            contentDescription = "",
            modifier = Modifier
                .width(20.dp)
                .height(20.dp),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )
        // With maxLines 1 and Ellipsis, a long label is cut with an ellipsis and the 44dp row does
        // not grow.
        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = stringResource(
                id = if (checked)
                    R.string.scaleCheckedText
                else
                    R.string.scaleUncheckedText
            ),
            color = CustomThemeAccessor.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CustomThemeAccessor.typography.sub1,
        )
    }
}

/**
 * Shows a 44dp row reading source language, arrow, target language, with an action text on the
 * right that calls onClickTranslate. Only that text is clickable.
 */
@Composable
fun ReadBodyTopperBannerTranslate(
    translateUiState: TranslateUiState,
    onClickTranslate: () -> Unit,
) {
    // displayLanguage names each locale in the device's default language. With an English default,
    // Locale.US and Locale.FRANCE give English and French here. This one string becomes the spoken
    // label for the whole banner.
    val descText = stringResource(
        R.string.translateDescription,
        translateUiState.sourceLanguage.displayLanguage,
        translateUiState.targetLanguage.displayLanguage,
    )

    // mergeDescendants together with the cleared semantics on each child means a screen reader
    // announces descText as a single item instead of reading each icon and language on its own.
    RightTextFixedRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                color = CustomThemeAccessor.colors.accentBackground,
                shape = RoundedCornerShape(5.dp)
            )
            .padding(start = 14.dp, end = 20.dp)
            // 배너 전체를 하나의 설명으로 읽도록 병합한다
            .semantics(mergeDescendants = true) { contentDescription = descText },
        verticalAlignment = Alignment.CenterVertically,
        horizontalPadding = HorizontalPadding(14.dp, 20.dp),
        rightText = stringResource(id = R.string.translateActionText),
        rightTextviewStyle = CustomThemeAccessor.typography.sub1.copy(
            color = CustomThemeAccessor.colors.accent,
        ),
        textModifier = Modifier.composed {
            // Only textModifier carries the click, so a tap on the icons or language names does
            // nothing. TranslateClickAction just forwards to onClickTranslate.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // No ripple effect
                role = Role.Button,
                onClick = TranslateClickAction(onClickTranslate)
            )
        },
    ) {
        // clearAndSetSemantics with an empty block removes this icon from the accessibility tree,
        // leaving descText as the only announcement.
        Image(
            painter = painterResource(id = R.drawable.translate_icon),
            contentDescription = null,
            modifier = Modifier
                .width(20.dp)
                .height(20.dp)
                .clearAndSetSemantics {},
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )
        // The source language name is cleared from semantics too. It cuts off with an ellipsis
        // when the row is too narrow.
        Text(
            modifier = Modifier
                .padding(start = 6.dp)
                .clearAndSetSemantics {},
            text = translateUiState.sourceLanguage.displayLanguage,
            color = CustomThemeAccessor.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CustomThemeAccessor.typography.body3,
        )
        // The arrow is purely decorative. The 1dp padding around its 18dp size keeps its footprint
        // at 20dp, like the leading icon.
        Image(
            modifier = Modifier
                .padding(1.dp)
                .width(18.dp)
                .height(18.dp)
                .clearAndSetSemantics {},
            painter = painterResource(id = R.drawable.language_arrow_icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary),
        )

        // The target language has no start padding, so it sits right after the arrow's 1dp
        // padding.
        Text(
            modifier = Modifier.clearAndSetSemantics {},
            text = translateUiState.targetLanguage.displayLanguage,
            color = CustomThemeAccessor.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CustomThemeAccessor.typography.body3,
        )
    }
}

/**
 * Shows a 44dp row with an icon, a single description naming both languages and a right-hand
 * action text that calls onClickTranslate. Unlike the translate banner, it sets no merged
 * semantics.
 */
@Composable
fun ReadBodyTopperBannerTranslateDone(
    translateUiState: TranslateUiState,
    onClickTranslate: () -> Unit,
) {
    RightTextFixedRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                color = CustomThemeAccessor.colors.accentBackground,
                shape = RoundedCornerShape(5.dp)
            )
            .padding(start = 14.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalPadding = HorizontalPadding(14.dp, 20.dp),
        rightText = stringResource(id = R.string.translateDoneActionText),
        rightTextviewStyle = CustomThemeAccessor.typography.sub1.copy(
            color = CustomThemeAccessor.colors.accent,
        ),
        textModifier = Modifier.composed {
            // TranslateDoneClickAction forwards to the same onClickTranslate the caller passes.
            // Which action runs is up to the caller.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // No ripple effect
                role = Role.Button,
                onClick = TranslateDoneClickAction(onClickTranslate)
            )
        },
    ) {
        Image(
            painter = painterResource(id = R.drawable.translate_icon),
            contentDescription = "",
            modifier = Modifier
                .width(20.dp)
                .height(20.dp),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )
        // Both display language names go into one format string, shown on one line with an
        // ellipsis at the end.
        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = stringResource(
                id = R.string.translateDoneDescription,
                translateUiState.sourceLanguage.displayLanguage,
                translateUiState.targetLanguage.displayLanguage,
            ),
            color = CustomThemeAccessor.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CustomThemeAccessor.typography.sub1,
        )
    }
}

/**
 * A white background lets the theme background of the banner show against it.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewReadBodyTopperBannerImpersonation() {
    ReadBodyTopperBannerImpersonation(address = "sender.example")
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewReadBodyTopperBannerScale() {
    // This preview and the next one cover both values of checked, so both icon and label pairs can
    // be seen.
    ReadBodyTopperBannerScale(
        checked = true,
        onClickScale = {},
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewReadBodyTopperBannerScale2() {
    ReadBodyTopperBannerScale(
        checked = false,
        onClickScale = {},
    )
}

/**
 * FontSizePreviewProvider renders one preview per FontSize, and NMailTheme applies each one. This
 * shows how the fixed 44dp height and the one-line ellipsis behave as the text grows.
 */
@PreviewDevices
@Composable
fun PreviewReadBodyTopperBannerTranslate(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    NMailTheme(fontSize = fontSize) {
        // Locale.US and Locale.FRANCE give two different language names for the source and target
        // slots.
        ReadBodyTopperBannerTranslate(
            translateUiState = TranslateUiState(
                sourceLanguage = Locale.US,
                targetLanguage = Locale.FRANCE,
            ),
            onClickTranslate = {},
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewReadBodyTopperBannerTranslateDone() {
    // The same locales as the translate preview let the done banner be compared with it.
    ReadBodyTopperBannerTranslateDone(
        translateUiState = TranslateUiState(
            sourceLanguage = Locale.US,
            targetLanguage = Locale.FRANCE,
        ),
        onClickTranslate = {},
    )
}
