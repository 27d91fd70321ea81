/*
 * Renders a language chooser: a title, two side-by-side scroll pickers for the source and target
 * language with an arrow between them, a bordered frame over their middle row, and a
 * cancel/confirm row. SelectLanguagePicker reads the lists and start indices from
 * LanguageSelectionState. It reports each picker change upward as a display-name string through
 * onChangeFrom and onChangeTo, keeping no selection of its own beyond the two remembered scroll
 * states. A source change also triggers a delayed reset of the target list to its top.
 * SelectLanguagePickerDialog places the same content inside CustomBottomDialog.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.translate.Language
import com.navercorp.android.mail.ui.util.fixedSp
import com.navercorp.android.mail.ui.util.horizontalPadding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the picker with every Language entry in both lists and English (US) picked on both
 * sides, once for each FontSize the provider yields, inside NMailTheme at that size.
 */
@PreviewLightDark2
@Composable
fun PreviewSelectLanguagePicker(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    NMailTheme(fontSize = fontSize) {
        SelectLanguagePicker(
            uiState = LanguageSelectionState(
                Language.entries,
                Language.entries,
                Language.fromDisplayName("English (US)"),
                Language.fromDisplayName("English (US)"),
            ),
            onChangeFrom = { },
            onChangeTo = { },
            onClickDialog = { },
        )
    }
}

@Composable
fun SelectLanguagePicker(
    uiState: LanguageSelectionState,
    onChangeFrom: (String) -> Unit,
    onChangeTo: (String) -> Unit,
    onClickDialog: (Boolean) -> Unit,
) {
    // Attached to the cancel text further down. The LaunchedEffect keyed on Unit runs once, after
    // the first composition, when that attachment is already in place, so focus starts on cancel.
    // requestFocus throws if the requester is attached to nothing, so the focusRequester modifier
    // on the cancel text must stay.
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // BoxWithConstraints exposes the incoming max width so the picker widths follow the screen.
    // For example, 360dp wide with horizontalPadding yielding 20dp gives a pickerWidth of 320dp
    // and a pickerItemWidth of (320 - 24) / 2 = 148dp.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val boxMaxWidth = this.maxWidth

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.surface)
        ) {
            // Width of the picker area without the horizontal padding on both sides
            val pickerWidth = boxMaxWidth - horizontalPadding(20.dp) * 2
            // Each picker takes half of what is left beside the 24dp arrow icon
            val pickerItemWidth = (pickerWidth - 24.dp) / 2

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.select_language_title),
                    style = TextStyle(
                        fontSize = fixedSp(17),
                        lineHeight = fixedSp(21),
                        fontWeight = FontWeight(700),
                        color = CustomThemeAccessor.colors.textPrimary,
                    ),
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Fixed 126dp box holding the picker row and, drawn after it and therefore on top, the
            // 48dp frame. The pickers are told to show three rows, and the frame is centred on the
            // middle one.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(126.dp)
                    .padding(horizontal = 20.dp)
            ) {
                // Display-name lists for each side. The picker reports the chosen name rather than
                // an index or Language, so callers receive these same strings.
                val fromList = Language.toDisplayNames(uiState.fromLanguage)
                val toList = Language.toDisplayNames(uiState.toLanguage)
                // Remembered so each picker keeps its scroll position across recompositions; only
                // the target list is reset, and only after a source change. Each starts on the
                // selection (the centred row of three is the first visible one's next padded row).
                val fromLanguageListState = rememberLazyListState(uiState.fromIndex.coerceAtLeast(0))
                // A negative index is clamped to 0 so the list opens at its top. The initial index
                // is read only when the state is first created, so later changes to
                // uiState.toIndex do not move the list; that is why the reset below scrolls
                // explicitly.
                val toLanguageListState = rememberLazyListState(uiState.toIndex.coerceAtLeast(0))
                // Scope bound to this composition, so coroutines launched from picker callbacks
                // are cancelled when the picker leaves composition.
                val coroutineScope = rememberCoroutineScope()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CustomPicker(
                        listState = fromLanguageListState,
                        items = fromList,
                        modifier = Modifier
                            .width(pickerItemWidth)
                            .fillMaxHeight(),
                        visibleCount = 3,
                        style = CustomThemeAccessor.typography.body3,
                        labelResId = R.string.translate_from_language,
                        onChange = { selected ->
                            onChangeFrom(selected)
                            // A new source language moves the target picker back to its first entry
                            coroutineScope.launch {
                                // Waiting 100 ms runs the reset after onChangeFrom has returned
                                // and later frames have had time to pass, rather than inside the
                                // picker's change callback.
                                delay(100)
                                toLanguageListState.scrollToItem(0)
                            }
                        },
                    )

                    // Its 24dp is the width reserved between the two pickers when pickerItemWidth
                    // is computed. The tint follows the theme's iconPrimary colour.
                    Image(
                        painter = painterResource(id = R.drawable.ic_language_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(1.dp)
                            .size(24.dp),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
                    )

                    // Target picker. Unlike the source picker, its changes only forward the name
                    // and never scroll the other list.
                    CustomPicker(
                        listState = toLanguageListState,
                        items = toList,
                        modifier = Modifier
                            .width(pickerItemWidth)
                            .fillMaxHeight(),
                        visibleCount = 3,
                        style = CustomThemeAccessor.typography.body3,
                        labelResId = R.string.translate_to_language,
                        onChange = { selected ->
                            onChangeTo(selected)
                        },
                    )
                }

                // Selection frame spanning both pickers and the arrow. The transparent fill and
                // the lack of any click or scroll modifier mean it only draws a border, leaving
                // touches to the pickers underneath.
                Box(
                    modifier = Modifier
                        .width(pickerWidth)
                        .height(48.dp)
                        .border(2.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(8.dp))
                        .background(Color.Transparent)
                        .align(Alignment.Center)
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider,
            )

            // Cancel and confirm each take weight 1f, so they split equally the width left after
            // the 1dp divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.5.dp)
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .composed {
                            // composed lets remember run inside the modifier, so each button keeps
                            // its own interaction source. A null indication removes the press
                            // ripple, while Role.Button keeps the text announced as a button.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                            ) {
                                // false signals cancel. The caller decides whether to close the
                                // dialog, since this row dismisses nothing itself.
                                onClickDialog(false)
                            }
                        },
                    color = CustomThemeAccessor.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body3,
                )

                VerticalDivider(modifier = Modifier
                    .height(18.dp)
                    .width(1.dp),
                    color = CustomThemeAccessor.colors.divider)
                Text(
                    text = stringResource(id = R.string.confirm),
                    modifier = Modifier
                        .weight(1f)
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                            ) {
                                // true signals confirm. The current picks have already reached the
                                // caller through onChangeFrom and onChangeTo, so only the decision
                                // is passed here.
                                onClickDialog(true)
                            }
                        },
                    color = CustomThemeAccessor.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body4,
                )
            }
        }
    }
}

@Composable
fun SelectLanguagePickerDialog(
    uiState: LanguageSelectionState,
    onDismiss: () -> Unit = {},
    onChangeFrom: (String) -> Unit,
    onChangeTo: (String) -> Unit,
    onClickDialog: (Boolean) -> Unit = {}
) {
    // The first lambda given to CustomBottomDialog is empty and the second forwards to onDismiss.
    // With the default parameters, both onDismiss and the cancel/confirm buttons do nothing unless
    // the caller supplies handlers.
    CustomBottomDialog(
        {},
        { onDismiss() },
    ) {
        SelectLanguagePicker(
            uiState = uiState,
            onChangeFrom = onChangeFrom,
            onChangeTo = onChangeTo,
            onClickDialog = onClickDialog,
        )
    }
}
