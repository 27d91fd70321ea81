/*
 * Shows a settings screen with one master switch and four sub-switches, which mirror the uiState
 * flags useShoppingFolder, useBillFolder, useSNSFolder and useCafeFolder. When the master switch
 * is off, a guide appears instead of the sub-switches. The five flags live in saveable local state
 * that is copied from uiState until the user changes something, which sets isDirty. Save, the back
 * arrow and system back all check isDirty: Save asks canConfirm and then clears it, while back
 * opens a save-or-discard dialog if there are edits and leaves otherwise. Each toggle and header
 * tap logs an event through trackEvent under the same screen key that NdsScreenHandler receives.
 */
package com.navercorp.android.mail.ui.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitleSizes
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth2
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.dpToSpWithoutScaling
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.MailLogger
import app.nds.MailKeys
import app.nds.NLogTracker
import app.nds.NdsScreenHandler

@PreviewLight
@Composable
fun PreviewSettingsSmartMailBoxOn(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) = MailTheme(fontSize = fontSize) {
}

@Composable
fun SettingsSmartMailBox(
    modifier: Modifier = Modifier,
    uiState: SmartMailBoxSettingsUiState,
    onRequestToastMessage: (String) -> Unit,
    onBack: () -> Unit = { },
    canConfirm: (Boolean, Boolean, Boolean, Boolean, Boolean) -> Boolean = { _, _, _, _, _ -> false },
) {
    // Marks unsaved edits. While false, the five flags below are overwritten from uiState on every
    // composition. Once any toggle sets it, the user's values win until commit() clears it.
    // rememberSaveable keeps it across configuration changes.
    var isDirty: Boolean by rememberSaveable { mutableStateOf(false) }

    // 기능 사용 여부를 나타내는 변수
    var isEnabled by rememberSaveable { mutableStateOf(uiState.useSmartMailBox) }
    // Mirrors uiState.useShoppingFolder and is shown by the first sub-item.
    var isSwitchOn by rememberSaveable { mutableStateOf(uiState.useShoppingFolder) }
    var isOptionTwoOn by rememberSaveable { mutableStateOf(uiState.useBillFolder) }
    var isOptionThreeOn by rememberSaveable { mutableStateOf(uiState.useSNSFolder) }
    var isOptionFourOn by rememberSaveable { mutableStateOf(uiState.useCafeFolder) }

    // Controls the save-changes dialog. Only the back arrow and BackHandler set it, and only while
    // edits exist.
    var isShowDialog by rememberSaveable { mutableStateOf(false) }

    // Keeps the screen in step with uiState while nothing has been edited, so values that load
    // later still show. This block is skipped during editing so that a new uiState cannot wipe the
    // user's choices.
    if (!isDirty) {
        isEnabled = uiState.useSmartMailBox
        isSwitchOn = uiState.useShoppingFolder
        isOptionTwoOn = uiState.useBillFolder
        isOptionThreeOn = uiState.useSNSFolder
        isOptionFourOn = uiState.useCafeFolder
    }

    val density = LocalDensity.current

    // Estimated space above the guide, used only in the initial value below until the master
    // switch row has been measured.
    val GAP_BP = 80.dp

    // Holds a Dp despite its name: the vertical space taken above the guide area, which is
    // subtracted from the window height to pick the guide mode. It uses plain remember, so after
    // recreation it starts again from this estimate until onSizeChanged fires.
    var pxValue by remember {
        mutableStateOf(
            GAP_BP +
            SettingsGNBTitleSizes.barHeight +
            SettingsGNBTitleSizes.borderWidth * 2
        ) // 초기값
    }

    NdsScreenHandler(MailKeys.ListKey.SetList.SetSmartList)

    // Shared by the back arrow, the Save button and BackHandler, so all three agree on whether
    // edits exist.
    fun isEditing(): Boolean {
        return isDirty
    }

    // Passes the flags in a fixed order: master, shopping, bill, SNS, cafe. Only a true result
    // lets a save proceed. With the default canConfirm, which always returns false, nothing is
    // ever committed.
    fun checkCommit(): Boolean {
        return  canConfirm(isEnabled, isSwitchOn, isOptionTwoOn,isOptionThreeOn,isOptionFourOn)
    }

    // Only clears isDirty. None of the flags are written anywhere here; canConfirm is the only
    // callback that receives them. On the next composition the flags are reloaded from uiState.
    fun commit() {
        isDirty = false
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Logs the header back tap, then follows the same rule as BackHandler: ask via the
            // dialog if edits exist, otherwise leave right away.
            fun onSettingClick() {
                trackEvent(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.BackFolder)
                if (isEditing()) {
                    isShowDialog = true
                } else {
                    onBack()
                }
            }

            SettingsGNBTitle(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(start = horizontalPadding(10.dp)),
                title = stringResource(R.string.smart_mailbox_settings_title),
                onClickBack = {
                    onSettingClick()
                }
            )

            // Resolved during composition because stringResource cannot be called from inside the
            // click lambda.
            val saveToast = stringResource(R.string.smart_mailbox_settings_saved)

            // 저장 버튼
            Text(
                text = stringResource(id = R.string.save),
                modifier = Modifier
                    .padding(end = horizontalPadding(20.dp))
                    .composed {
                        // Remembered inside composed so each recomposition reuses the same source.
                        // Passing indication = null means the Save text shows no press ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        // The tap is always logged. Because isEditing() is checked first,
                        // canConfirm is not called when nothing has changed. The "saved" toast
                        // appears only when canConfirm accepts, so a rejected save leaves the
                        // edits and isDirty as they were.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            role = Role.Button,
                            onClick = {
                                trackEvent(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.SaveFolder)
                                if (isEditing() && checkCommit()) {
                                    commit()
                                    onRequestToastMessage(saveToast)
                                }
                            }
                        )
                    }
                    .padding(    start = 10.dp,
                    top = 10.dp,
                    end = 0.dp,
                    bottom = 10.dp),
                style = TextStyle(
                    color = if (isDirty) CustomThemeAccessor.colors.textPoint else CustomThemeAccessor.colors.textHint,
                    fontWeight = FontWeight(500),
                    fontSize = 15.dpToSp,
                    letterSpacing = (-0.3).dpToSpWithoutScaling,
                    textAlign = TextAlign.Center,
                ),
            )
        }

        // Divider
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )

        // Resolved here so the master switch's change lambda can show this toast.
        val enabledToast = stringResource(id = R.string.smart_mailbox_enabled_toast)

        // 설명 텍스트
        val description = if (isEnabled) stringResource(id = R.string.smart_mailbox_description) else null

        // Scrollable body holding the master switch, then either the four sub-items or the guide.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Master switch. Turning it on marks the screen dirty, sets all four sub-flags to true
            // and shows the enabled toast. Turning it off clears all four. Its measured height
            // feeds pxValue, so the guide mode depends on how tall this row actually draws.
            SettingsItemSwitchDepth2(
                title = stringResource(id = R.string.smart_mailbox_switch_title),
                modifier = Modifier
                    .padding(
                        horizontal = horizontalPadding(20.dp),
                        vertical = 20.dp,
                    )
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        MailLogger.debug("SettingsSmartMailBox", "SettingsItemSwitchDepth2 size : ${size.width} x ${with(density) { size.height.toDp() }}")
                        // The measured height arrives in px and is converted to dp before adding
                        // the item's vertical padding, the title bar and both borders. This keeps
                        // it in the same unit as the window height it is subtracted from.
                        pxValue = with(density) { size.height.toDp() } + 20.dp * 2 + SettingsGNBTitleSizes.barHeight + SettingsGNBTitleSizes.borderWidth * 2
                    },
                subTitle = description,
                onCheckedChange = {
                    isDirty = true
                    isEnabled = it
                    if (isEnabled) {
                        // Turning the master on restores every sub-option rather than any earlier
                        // subset.
                        trackEvent(MailKeys.SettingKey.SmartSetting, MailKeys.FolderKey.OnFolder)
                        isOptionTwoOn = true
                        isOptionThreeOn = true
                        isOptionFourOn = true
                        isSwitchOn = true

                        onRequestToastMessage(enabledToast)
                    } else {
                        trackEvent(MailKeys.SettingKey.SmartSetting, MailKeys.FolderKey.OffFolder)
                        isOptionTwoOn = false
                        isOptionThreeOn = false
                        isOptionFourOn = false
                        isSwitchOn = false
                    }
                },
                checked = isEnabled,
            )

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider,
            )

            // Sub-items are listed only while the master is on. Otherwise the remaining space is
            // filled by the guide, whose layout depends on the window size.
            if (isEnabled) {
                // Each sub-item follows the same pattern: mark dirty, store the new value, log On
                // or Off under its own setting key, and toast only when it is switched on.
                val shoppingToast = stringResource(id = R.string.smart_mailbox_shopping_toast)
                SettingsSmartMailboxItem(
                    title = stringResource(id = R.string.smart_mailbox_shopping_title),
                    description = stringResource(id = R.string.smart_mailbox_shopping_description),
                    isChecked = isSwitchOn,
                    onCheckedChange = {
                        isDirty = true
                        isSwitchOn = it
                        if (it) {
                            trackEvent(MailKeys.SettingKey.PromoSetting, MailKeys.FolderKey.OnFolder)
                            onRequestToastMessage(shoppingToast)
                        } else {
                            trackEvent(MailKeys.SettingKey.PromoSetting, MailKeys.FolderKey.OffFolder)
                        }
                    },
                )
                val billToast = stringResource(id = R.string.smart_mailbox_bill_toast)
                SettingsSmartMailboxItem(
                    title = stringResource(id = R.string.smart_mailbox_bill_title),
                    description = stringResource(id = R.string.smart_mailbox_bill_description),
                    isChecked = isOptionTwoOn,
                    onCheckedChange = {
                        isDirty = true
                        isOptionTwoOn = it
                        if (it) {
                            trackEvent(MailKeys.SettingKey.BillsSetting, MailKeys.FolderKey.OnFolder)
                            onRequestToastMessage(billToast)
                        } else {
                            trackEvent(MailKeys.SettingKey.BillsSetting, MailKeys.FolderKey.OffFolder)
                        }
                    },
                )
                val snsToast = stringResource(id = R.string.smart_mailbox_sns_toast)
                SettingsSmartMailboxItem(
                    title = stringResource(id = R.string.smart_mailbox_sns_title),
                    description = stringResource(id = R.string.smart_mailbox_sns_description),
                    isChecked = isOptionThreeOn,
                    onCheckedChange = {
                        isDirty = true
                        isOptionThreeOn = it
                        if (it) {
                            trackEvent(MailKeys.SettingKey.SnsSetting, MailKeys.FolderKey.OnFolder)
                            onRequestToastMessage(snsToast)
                        } else {
                            trackEvent(MailKeys.SettingKey.SnsSetting, MailKeys.FolderKey.OffFolder)
                        }
                    },
                )
                val cafeToast = stringResource(id = R.string.smart_mailbox_cafe_toast)
                SettingsSmartMailboxItem(
                    title = stringResource(id = R.string.smart_mailbox_cafe_title),
                    description = stringResource(id = R.string.smart_mailbox_cafe_description),
                    isChecked = isOptionFourOn,
                    onCheckedChange = {
                        isDirty = true
                        isOptionFourOn = it
                        if (it) {
                            trackEvent(MailKeys.SettingKey.CafeSetting, MailKeys.FolderKey.OnFolder)
                            onRequestToastMessage(cafeToast)
                        } else {
                            trackEvent(MailKeys.SettingKey.CafeSetting, MailKeys.FolderKey.OffFolder)
                        }
                    },
                )
            } else {
                MailLogger.debug(
                    "SettingsSmartMailBox",
                    "containerSize : ${LocalWindowInfo.current.containerSize.height.pxToDp()}"
                )
                // containerSize is in pixels, so it is converted before the 20dp-based horizontal
                // padding is taken off each side.
                val availableWidth = LocalWindowInfo.current.containerSize.width.pxToDp() - horizontalPadding(20.dp) * 2
                // Worked example: if the measured row plus padding, bar and borders gives pxValue
                // = 160dp in a 640dp-tall window, 480dp are left, which is at least 303dp, so the
                // mode is NORMAL. In a 420dp window only 260dp remain, so the width decides: 300dp
                // after padding is below 320dp and gives SIMPLE, while 360dp gives SCROLLABLE.
                val availableHeight = LocalWindowInfo.current.containerSize.height.pxToDp() - pxValue
                MailLogger.debug("SettingsSmartMailBox", "width : $availableWidth, height : $availableHeight")

                // 남은 공간에 따라 안내 화면의 표시 방식을 정함
                val settingMode = if (availableHeight < 303.dp) {
                    if (availableWidth < 320.dp) SettingsMode.SIMPLE else SettingsMode.SCROLLABLE
                } else {
                    SettingsMode.NORMAL
                }

                // Only NORMAL gives the guide weight(1f) to take the column's remaining height.
                // SIMPLE and SCROLLABLE use fillMaxSize with the fixed 20dp-based padding.
                SettingsSmartMailBoxGuide(
                    modifier = if (settingMode == SettingsMode.NORMAL) {
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = horizontalPadding())
                            .weight(1f)
                    } else {
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = horizontalPadding(20.dp))
                    },
                    guideType = settingMode,
                )
            }
        }

        // 하위 항목이 모두 꺼지면 기능도 끔
        if (!isSwitchOn && !isOptionTwoOn && !isOptionThreeOn && !isOptionFourOn) {
            // Enforces that the master cannot stay on with every sub-option off. Switching off the
            // last sub-item therefore also hides the list and shows the guide. isDirty was already
            // set by that toggle. The rule also applies to freshly synced uiState, so a stored
            // master-on with all four off displays as off.
            isEnabled = false
        }
    }

    // System back uses the same rule as the header back arrow.
    BackHandler {
        if (isEditing()) {
            isShowDialog = true
        } else {
            onBack()
        }
    }

    // Dismissing only closes the dialog and keeps the edits. Choosing save commits and leaves if
    // canConfirm accepts; if it rejects, the dialog closes but the screen stays open and still
    // dirty. Choosing not to save leaves via onBack without committing, so the unsaved flags are
    // dropped.
    if (isShowDialog) {
        BottomMenuDialog(title = stringResource(R.string.settings_save_changes_dialog_title), moreContent = "",
            icon = R.drawable.ic_dialog_save,
            okTitle = R.string.save,
            onDismissRequest = {
            isShowDialog = false
        },
            onChecked = { isSaveFlag ->
            isShowDialog = false
            if(isSaveFlag){
                if(checkCommit()){
                    commit()
                }
                else{
                    return@BottomMenuDialog
                }
            }
            onBack()
        })
    }
}

/**
 * One sub-option row: a 20dp tinted icon, then the switch with its title and description, then a
 * divider. The caller owns the checked state and gets changes through onCheckedChange.
 */
@Composable
fun SettingsSmartMailboxItem(
    title: String,
    description: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit = { },
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding(12.dp),
                top = 13.dp,
                end = horizontalPadding(20.dp),
                bottom = 13.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 아이콘
        Image(
            painter = painterResource(id = R.drawable.ic_smart_mailbox_item),
            contentDescription = null,
            modifier = Modifier
                .width(20.dp)
                .height(20.dp),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )

        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(start = 5.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            title = title,
            subTitle = description,
            onCheckedChange = onCheckedChange,
            checked = isChecked,
        )
    }

    // Placed outside the Row, so the divider spans the full width without the row's padding and is
    // emitted straight into the caller's column.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = CustomThemeAccessor.colors.divider,
    )
}

/**
 * Uses a default SmartMailBoxSettingsUiState and the default canConfirm, so Save never commits in
 * this preview.
 */
@Composable
@Preview(showBackground = true)
fun PreviewSettingsSmartMailBox() {
    SettingsSmartMailBox(
        modifier = Modifier.fillMaxWidth(),
        uiState = SmartMailBoxSettingsUiState(),
        onRequestToastMessage = { },
    )
}

/**
 * Every event from this screen is logged under the SetSmartList list key, the same key that is
 * passed to NdsScreenHandler. Callers supply only which setting changed and whether it went On or
 * Off, or which header action was tapped.
 */
private fun trackEvent(
    settingKey: MailKeys.SettingKey,
    folderKey: MailKeys.FolderKey,
){
    NLogTracker.trackEvent(
        MailKeys.ListKey.SetList.SetSmartList,
        settingKey,
        folderKey,
    )
}
