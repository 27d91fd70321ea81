/*
 * Renders the signature settings screen: a switch for using a signature, a bordered preview of the
 * current signature with an edit button while it is on, and a bottom-sheet editor.
 * SettingsSignature owns the flag that opens the editor and a SignatureUiState holding the draft
 * text, its byte size and whether it counts as complete. ModifySignatureDialog wraps the editor in
 * CustomModalBottomSheet and reports a result. ModifySignature lays out the title bar, text field
 * and the SignatureBottom byte counter. Typed text flows up through onTextChanged, which
 * recomputes size and completeness, and the new state flows back down to the title bar and
 * counter.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.nds.MailKeys
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.CustomModalBottomSheet
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.verticalScrollbar
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.util.DialogGnb
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.settings.util.TextFieldInSettingsDialog
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.MailLogger
import input.validation.SignatureUiState
import kotlinx.coroutines.delay

@Composable
fun SettingsSignature(
    modifier: Modifier = Modifier,
    checked: Boolean,
    signature: String,
    onToggle: (Boolean) -> Unit = {},
    onSignatureChanged: (String) -> Unit = {},
    onBackPressed: () -> Unit = {}
) {
    // Length in bytes, not characters, because toByteArray encodes as UTF-8: "abc" gives 3, while
    // one Hangul syllable takes 3 bytes. It seeds the editor's counter when the dialog opens.
    val signatureByte = signature.toByteArray().size
    val screen = MailKeys.ListKey.SetList.SetSignatureList

    // Decides whether the edit sheet is composed at all. Only the edit button sets it to true, and
    // every dialog result sets it back to false.
    val openSignatureEditDialog: MutableState<Boolean> =
        remember { mutableStateOf(false) }

    NdsScreenHandler(screen)

    // Computed once and shared by the switch row and the preview box so their edges line up.
    val horizontalPadding = horizontalPadding(20.dp)

    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.surface)
    ) {
        // The back tap is logged before onBackPressed runs, so the event is recorded even if the
        // caller leaves the screen.
        SettingsGNBTitle(
            title = stringResource(R.string.settings_signature_title),
            onClickBack = {
                NLogTracker.trackEvent(
                    screen,
                    MailKeys.SettingKey.HeaderSetting,
                    MailKeys.FolderKey.BackFolder
                )
                onBackPressed()
            }
        )

        HorizontalDivider(
            thickness = (1.dp),
            color = CustomThemeAccessor.colors.outline
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            // The switch only reports changes: it logs On or Off and forwards the value to
            // onToggle. It redraws only when the caller passes a new checked, because this
            // composable holds no copy of it.
            SettingsItemSwitchDepth1(
                title = stringResource(R.string.settings_signature_use),
                modifier = Modifier
                    .padding(horizontal = horizontalPadding, vertical = 20.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                subTitle = stringResource(R.string.settings_signature_description),
                onCheckedChange = {
                    if (it) {
                        NLogTracker.trackEvent(
                            screen,
                            MailKeys.SettingKey.SignatureSetting,
                            MailKeys.FolderKey.OnFolder
                        )
                    } else {
                        NLogTracker.trackEvent(
                            screen,
                            MailKeys.SettingKey.SignatureSetting,
                            MailKeys.FolderKey.OffFolder
                        )
                    }
                    onToggle(it)
                },
                checked = checked,
            )

            // The preview and the edit button exist only while the signature is on. Turning it off
            // drops them together with this scroll state, so the preview starts scrolled to the
            // top when it reappears.
            if (checked) {
                val scrollState = rememberScrollState()

                Column(
                    modifier = Modifier
                        .padding(
                            start = horizontalPadding,
                            end = horizontalPadding,
                            bottom = 20.dp
                        )
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 40.dp)
                        .border(
                            width = 1.dp,
                            color = CustomThemeAccessor.colors.outline,
                            shape = RoundedCornerShape(13.dp, 13.dp, 13.dp, 13.dp)
                        )
                ) {
                    // The height is clamped between 160dp and 280dp and the text scrolls inside. A
                    // long signature therefore scrolls within the box instead of stretching the
                    // page, and the scrollbar follows the same scrollState.
                    Text(
                        modifier = Modifier
                            .padding(20.dp)
                            .heightIn(min = 160.dp, max = 280.dp)
                            .verticalScroll(scrollState)
                            .verticalScrollbar(scrollState),
                        text = signature,
                        color = CustomThemeAccessor.colors.textPrimary,
                        style = CustomThemeAccessor.typography.body3
                    )

                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = CustomThemeAccessor.colors.outline
                    )

                    // composed lets remember run inside the modifier chain, so the interaction
                    // source survives recomposition. A tap logs the edit event and raises the
                    // dialog flag.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 15.dp,
                                top = 17.dp,
                                end = 15.dp,
                                bottom = 17.dp
                            )
                            .composed {
                                // Click without ripple
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    role = Role.Button,
                                    onClick = {
                                        NLogTracker.trackEvent(
                                            screen,
                                            MailKeys.SettingKey.SignatureSetting,
                                            MailKeys.FolderKey.EditFolder
                                        )
                                        openSignatureEditDialog.value = true
                                    }
                                )
                            },
                        text = stringResource(R.string.settings_signature_edit),
                        color = CustomThemeAccessor.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.h3
                    )
                }
            }
        }
    }

    if (openSignatureEditDialog.value) {
        // The remember has no key, so this state is built once, each time the dialog enters
        // composition, from the signature as it is then. It is discarded when the dialog closes,
        // so the next opening starts from the latest saved signature. It starts marked complete.
        val signatureUiState = remember {
            mutableStateOf(
                SignatureUiState(
                    signatureText = signature,
                    size = signatureByte,
                    isComplete = true
                )
            )
        }

        // The result is logged as Ok or Cancel, and the editor closes either way. onTextChanged
        // rebuilds the state from the byte size: complete only for 1..400 bytes, so empty text
        // gives 0 and is not complete, 133 Hangul syllables give 399 and are complete, and 134
        // give 402 and are not.
        ModifySignatureDialog(
            uiState = signatureUiState.value,
            onResult = { isFinished, newSignature ->
                if (isFinished) {
                    NLogTracker.trackEvent(
                        screen,
                        MailKeys.SettingKey.EditSetting,
                        MailKeys.FolderKey.OkFolder
                    )
                } else {
                    NLogTracker.trackEvent(
                        screen,
                        MailKeys.SettingKey.EditSetting,
                        MailKeys.FolderKey.CancelFolder
                    )
                }
                if (isFinished) {
                    // Only a finished result is saved; newSignature is the text that
                    // ModifySignatureDialog tracked.
                    onSignatureChanged(newSignature)
                }
                openSignatureEditDialog.value = false
            },
            onTextChanged = {
                val signatureByteArray = it.toByteArray()
                val signatureByteSize = signatureByteArray.size
                val newSignatureUiState = SignatureUiState(
                    signatureText = it,
                    size = signatureByteSize,
                    isComplete = signatureByteSize in 1..400
                )
                signatureUiState.value = newSignatureUiState
            },
        )
    }
}

/**
 * Bridges the editor and the caller. It keeps its own copy of the typed text so that every way of
 * closing can report it through onResult along with the isFinished flag.
 */
@Composable
fun ModifySignatureDialog(
    uiState: SignatureUiState,
    onResult: (Boolean, String) -> Unit = { _, _ -> },
    onTextChanged: (String) -> Unit = {}
) {
    // A plain local rather than Compose state, so setting it triggers no recomposition and it
    // starts false in every composition. The button handlers set it and then call onResult
    // directly.
    var isFinished = false
    // Seeded once from uiState and then updated on every edit, so the sheet's callback reports the
    // latest text, not the text at opening.
    var text by remember { mutableStateOf(uiState.signatureText) }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Logs the height the sheet can use, which is also what is passed down as screenHeight.
        MailLogger.debug("ModifySignatureDialog", "maxHeight: $maxHeight")

        // The third callback reports the current text with isFinished, so closing through the
        // sheet itself counts as a result too.
        CustomModalBottomSheet(
            false,
            {},
            { onResult(isFinished, text) }
        ) {
            // maxHeight from BoxWithConstraints replaces ModifySignature's default window height,
            // so the layout is sized to the space this dialog gets.
            ModifySignature(
                screenHeight = maxHeight,
                uiState = uiState,
                onFirstActionClicked = {
                    isFinished = false
                    onResult(false, text)
                },
                onSecondActionClicked = {
                    isFinished = true
                    onResult(true, text)
                },
                onValueChanged = {
                    onTextChanged(it.text)
                    text = it.text
                }
            )
        }
    }
}

/**
 * screenHeight defaults to the window container height converted from pixels. The previews rely on
 * that default, while the dialog passes its measured height.
 */
@Composable
fun ModifySignature(
    screenHeight: Dp = pxToDp(LocalWindowInfo.current.containerSize.height),
    uiState: SignatureUiState,
    onFirstActionClicked: () -> Unit = {},
    onSecondActionClicked: () -> Unit = {},
    onValueChanged: (TextFieldValue) -> Unit = {}
) {
    // Focus is requested first and the keyboard is shown 100ms later. The effect's key is the
    // remembered FocusRequester, which never changes, so this runs only once when the editor
    // appears. If no keyboard controller is available, the show step does nothing.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
        delay(100)
        keyboardController?.show()
    }

    // Holds both the text and the selection, with the cursor placed at the end: "signature" gives
    // TextRange(9). uiState only seeds it; afterwards the field owns it.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = uiState.signatureText,
                selection = TextRange(uiState.signatureText.length)
            )
        )
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                CustomThemeAccessor.colors.surface,
                RoundedCornerShape(13.dp, 13.dp, 0.dp, 0.dp)
            )
    ) {
        val gnbHeight = 56.dp
        val dividerHeight = 1.dp
        val bottomHeight = 59.dp
        val textFieldVerticalPadding = 4.dp
        // Reserves 66dp when the screen is taller than 360dp and nothing on smaller screens. For
        // example, with maxHeight 800dp the field gets 800-66-56-1-59 = 618dp, while with 250dp
        // the result of 68dp is raised to the 100dp floor.
        val extraSpace = (if (screenHeight > 360.dp) 66 else 0).dp
        // The text field takes what is left beside the title bar, divider and byte counter
        val textFieldHeight = max(
            maxHeight - extraSpace - gnbHeight - dividerHeight - bottomHeight,
            100.dp
        )

        // SpaceBetween pushes the counter to the bottom, with the title bar at the top and the
        // fixed-height field between them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) {
                // isComplete from the parent's byte check is passed to DialogGnb together with
                // both action callbacks.
                DialogGnb(
                    Modifier
                        .height(gnbHeight)
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding(12.dp), vertical = 0.dp),
                    uiState.isComplete,
                    stringResource(R.string.settings_signature_edit_title),
                    onFirstActionClicked,
                    onSecondActionClicked
                )

                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dividerHeight),
                    color = CustomThemeAccessor.colors.outline
                )
            }

            // The field keeps its own value first and then reports it upward. Its height is fixed
            // at textFieldHeight, and the padding sits inside that height.
            TextFieldInSettingsDialog(
                textFieldValue,
                "",
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .height(textFieldHeight)
                    .padding(
                        horizontal = horizontalPadding(4.dp),
                        vertical = textFieldVerticalPadding
                    ),
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
                onValueChange = {
                    textFieldValue = it
                    onValueChanged(it)
                }
            )

            // Shows uiState.size, the byte count computed by the parent, so the counter changes
            // only after the parent updates the state.
            SignatureBottom(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomHeight),
                length = uiState.size
            )
        }
    }
}

@Composable
fun SignatureBottom(
    modifier: Modifier = Modifier,
    length: Int
) {
    // The count turns negative from 400 upward. At exactly 400 it is already in this colour, even
    // though 400 bytes still counts as complete.
    val countColor = if (length >= 400) {
        CustomThemeAccessor.colors.negative
    } else {
        CustomThemeAccessor.colors.textPrimary
    }

    Row(
        modifier = modifier.padding(horizontal = horizontalPadding(20.dp), vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the number is bold and coloured: a size of 9 shows a bold "9" followed by "/400
        // byte" in the subText colour.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = countColor, fontWeight = FontWeight.Bold)) {
                    append(length.toString())
                }
                append("/400 byte")
            },
            color = CustomThemeAccessor.colors.subText,
            style = CustomThemeAccessor.typography.sub6
        )
    }
}

/**
 * Passing checked = true makes the preview box and the edit button appear, shown once for each
 * font size the provider supplies.
 */
@PreviewLight
@Composable
fun PreviewSettingsSignature(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        SettingsSignature(
            checked = true,
            signature = "signature"
        )
    }
}

/**
 * size 9 matches the UTF-8 byte count of "signature", so the counter reads 9/400 in its normal
 * colour.
 */
@PreviewLight
@Composable
fun PreviewSettingsModifySignature(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        ModifySignature(
            uiState = SignatureUiState(
                signatureText = "signature",
                size = 9,
                isComplete = true
            )
        )
    }
}
