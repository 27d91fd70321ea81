/*
 * Renders the sender-name settings screen: a header, a scrolling list of names with radio
 * selection and delete, a trailing add row, and a dialog for entering a new name. The screen owns
 * one remembered Boolean, isDialogVisible. The add row receives this flag, and the dialog's result
 * clears it. Small listener classes turn row actions into an analytics event followed by a
 * callback with that sender's name. validateSenderName runs on every dialog edit against the
 * current list, and its result becomes the dialog's message state.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FromName
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.UIText.UITextResource
import com.navercorp.android.mail.ui.common.UIText.UITextString
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.settings.depth3.AddNewNameDialog
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.util.SettingsItemRadio
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import input.validation.InputValidationResult
import input.validation.NameOfSenderUiState
import input.validation.NewNameUiState

/**
 * Used to show the add-name dialog (through ClickSetVisibleAction) and to hide it (from the
 * dialog's result).
 */
internal fun updateBooleanState(
    state: MutableState<Boolean>,
    newValue: Boolean,
) {
    state.value = newValue
}

/**
 * Every sender-name analytics event is reported under the SetSdrList list key, so callers supply
 * only the action key and the target key.
 */
internal fun trackSenderNameEvent(
    event: SettingKey,
    folder: FolderKey,
) {
    NLogTracker.trackEvent(ListKey.SetList.SetSdrList, event, folder)
}

/**
 * Checks run in a fixed order and the first failure wins: blank, longer than 40, invalid
 * character, then an exact match with an existing name. For example, a 41-character name that also
 * duplicates an entry reports MAX_LENGTH, not DUPLICATE.
 */
fun validateSenderName(
    fromNameList: List<FromName>,
    name: String,
): NewNameUiState {
    // Spaces, newlines and tabs are stripped only for the emptiness test, so "  \t" reports EMPTY.
    // The later checks use the name as typed, so "Gildong " does not count as a duplicate of
    // "Gildong".
    val trimmedName = name.replace(" ", "").replace("\n", "").replace("\t", "")
    if (trimmedName.isEmpty()) {
        return NewNameUiState(UITextResource(R.string.senderNameEmpty), InputValidationResult.EMPTY)
    }
    // Length counts the untrimmed string's UTF-16 chars, so spaces count toward the limit of 40.
    if (name.length > 40) {
        return NewNameUiState(UITextResource(R.string.senderNameMaxLength), InputValidationResult.MAX_LENGTH)
    }
    if (name.indexOfAny(EnvironmentRepository.fromNameInvalidChar) >= 0) {
        return NewNameUiState(UITextResource(R.string.senderNameInvalidChar), InputValidationResult.INVALID_CHAR)
    }
    if (fromNameList.any { it.name == name }) {
        return NewNameUiState(UITextResource(R.string.senderNameDuplicate), InputValidationResult.DUPLICATE)
    }
    return NewNameUiState(UITextResource(R.string.senderNameAvailable), InputValidationResult.SUCCESS)
}

@Composable
@PreviewDevices
fun PreviewSettingsSenderName() {
    // The current name matches the second entry, so that row previews as selected, and only the
    // last row is deletable.
    SettingsSenderName(
        uiState = NameOfSenderUiState(
            nameOfSenderList = listOf(
                FromName("홍길동", deletable = false),
                FromName("블로그 홍길동", deletable = false),
                FromName("Gildong", deletable = false),
                FromName("Example Gildong", deletable = true),
            ),
            nameOfSender = "블로그 홍길동",
        ),
    )
}

@Composable
fun SettingsSenderName(
    modifier: Modifier = Modifier,
    uiState: NameOfSenderUiState,
    onAddClick: () -> Unit = {},
    onPrimaryNameChange: (String) -> Unit = {},
    onSecondaryNameChange: (String) -> Unit = {},
    onTertiaryNameChange: (String) -> Unit = {},
    state: LazyListState = rememberLazyListState(),
) {
    // Remembered with remember rather than rememberSaveable, so it survives recomposition but
    // resets when the screen leaves composition.
    val isDialogVisible = remember { mutableStateOf(false) }
    NdsScreenHandler(ListKey.SetList.SetSdrList)
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = modifier
                .background(CustomThemeAccessor.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingsGNBTitle(
                title = stringResource(id = R.string.senderNameTitle),
            ) {
                // The header's back action logs BackFolder and then calls onAddClick.
                trackSenderNameEvent(SettingKey.HeaderSetting, FolderKey.BackFolder)
                onAddClick()
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = CustomThemeAccessor.colors.divider,
            )
            // the returned padding is not used
            horizontalPadding()
            LazyColumn(
                modifier = Modifier.verticalScrollBar(state),
                state = state,
            ) {
                senderItems(
                    uiState = uiState,
                    onPrimaryNameChange = onPrimaryNameChange,
                    onSecondaryNameChange = onSecondaryNameChange,
                    isDialogVisible = isDialogVisible,
                )
            }
        }
        // The dialog is composed only while the flag is true. Because resultValue is remembered
        // inside this branch, its validation state starts fresh each time the dialog opens.
        if (isDialogVisible.value) {
            val resultValue = remember { mutableStateOf(NewNameUiState(UITextString(""))) }
            AddNewNameDialog(
                uiState = resultValue.value,
                onResult = { isCanceld, senderName ->
                    val key =
                        if (isCanceld) {
                            FolderKey.SaveFolder
                        } else {
                            FolderKey.CancelFolder
                        }
                    trackSenderNameEvent(SettingKey.AddNameSetting, key)
                    updateBooleanState(isDialogVisible, false)
                    if (isCanceld) {
                        onTertiaryNameChange(senderName)
                    }
                },
                onTextChanged = {
                    resultValue.value = validateSenderName(uiState.nameOfSenderList, it.text)
                    val isCenterSheetDiabled =
                        resultValue.value.resultCode != InputValidationResult.SUCCESS
                },
            )
        }
    }
}

private fun LazyListScope.senderItems(
    uiState: NameOfSenderUiState,
    onPrimaryNameChange: (String) -> Unit,
    onSecondaryNameChange: (String) -> Unit,
    isDialogVisible: MutableState<Boolean>,
) {
    // Two fixed leading rows from SenderNameComposables come before the per-sender rows.
    item {
        SenderNameComposables.lambda1(this)
    }
    item {
        SenderNameComposables.lambda2(this)
    }
    items(
        count = uiState.nameOfSenderList.size,
    ) { itemIndex ->
        val sender = uiState.nameOfSenderList[itemIndex]
        // A row is selected when its name equals uiState.nameOfSender, so if the list held equal
        // names, every one of them would show as selected.
        val checked = sender.name == uiState.nameOfSender
        val enabled = sender.deletable

        val modifier =
            Modifier
                .padding(
                    start = horizontalPadding(20.dp),
                    top = 13.dp,
                    end = horizontalPadding(14.dp),
                    bottom = 13.dp,
                ).fillMaxWidth()
                .wrapContentHeight()
        // Listeners are remembered per callback and sender, so a row keeps the same listener
        // object until either one changes. Selecting a row goes to onPrimaryNameChange, and
        // deleting goes to onSecondaryNameChange.
        val switchListener =
            remember(onPrimaryNameChange, sender) {
                SenderSwitchListener(onPrimaryNameChange, sender)
            }
        val clickListener =
            remember(onSecondaryNameChange, sender) {
                SenderClickListener(onSecondaryNameChange, sender)
            }
        SettingsItemRadio(
            modifier = modifier,
            title = sender.name,
            selected = checked,
            onClick = switchListener::onSwitchToggled,
            deletable = enabled,
            onDelete = clickListener::onItemClick,
        )
    }
    // add senderName item
    item {
        // Receives the same isDialogVisible state that the screen checks before composing
        // AddNewNameDialog.
        AddSenderNameItem(isDialogVisible).addItemContent(this)
    }
}
