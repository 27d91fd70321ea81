/*
 * Builds the main settings screen as a Compose column: a title bar, a divider, then a scrolling
 * list of rows grouped into General, Appearance, Notification, Mailbox, Security and help
 * sections. Each row's subtitle is derived from SettingsUiState, from the two Boolean flags, or
 * from composition locals. Row clicks and switch changes go out through callbacks that carry
 * SettingsID ids, after a call on the shared MailSettingsState.INSTANCE. Two previews render the
 * screen with one fixed sample state.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import app.nds.NdsScreenHandler
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.PreviewWithBackground
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.verticalScrollbar
import com.navercorp.android.mail.ui.openNotificationSettings
import com.navercorp.android.mail.ui.settings.util.SettingsItemCommon
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.util.horizontalPadding
import input.validation.ProgramInfoUiState
import input.validation.SettingsUiState
import input.validation.ThemeMode

/**
 * Renders the screen with every callback left at its no-op default, so clicks in the preview only
 * reach the MailSettingsState calls.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSettingsRoute() {
    // SettingsUiState is built with positional arguments, so the order must match its constructor;
    // the program info value makes the last help row read the prefix followed by 1.10.0.
    SettingsRoute(
        uiState = SettingsUiState(
            UIText.UITextResource(R.string.sampleEntryScreen),
            0,
            "",
            false,
            ThemeMode.NotUsed,
            false,
            false,
            null,
            false,
            false,
            false,
            ProgramInfoUiState("1.10.0", 11000),
            false,
            false
        )
    )
}

@PreviewWithBackground
@Composable
fun PreviewSettingsRouteFoldSplit() {
    // Kept identical to the other preview's state, so any change to the SettingsUiState
    // constructor has to be made in both places.
    SettingsRoute(
        uiState = SettingsUiState(
            UIText.UITextResource(R.string.sampleEntryScreen),
            0,
            "",
            false,
            ThemeMode.NotUsed,
            false,
            false,
            null,
            false,
            false,
            false,
            ProgramInfoUiState("1.10.0", 11000),
            false,
            false
        )
    )
}

/**
 * Stateless settings list: all values come from uiState and the two flags, and the only state held
 * here is the scroll position. Each row click first calls a MailSettingsState method, then hands a
 * SettingsID id to onNavigate or onSwitch. System back calls onBackAction alone, while the title's
 * back button calls MailSettingsState.INSTANCE.enableConversationView() first. Every callback has a
 * default, so previews can call this with uiState only.
 */
@Composable
fun SettingsRoute(
    modifier: Modifier = Modifier,
    uiState: SettingsUiState,
    isIncomingAlarmEnabled: Boolean = true,
    isDarkModeEnabled: Boolean = false,
    onBackPressed: () -> Unit = {},
    onBackAction: () -> Unit = {},
    onNavigate: (Int) -> Unit = {},
    onSwitch: (id: Int, enable: Boolean) -> Unit = { _, _ -> }
) {
    // Runs on every composition with the screen value read from the shared MailSettingsState
    // singleton, before any layout is emitted.
    NdsScreenHandler(
        screen = MailSettingsState.INSTANCE.screen
    )

    // Screen state
    val scrollState = rememberScrollState()

    // Back press handling
    BackHandler(
        onBack = {
            onBackAction.invoke()
        }
    )

    // Main layout
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Upper layout
        SettingsGNBTitle(
            title = stringResource(R.string.settingsTitle),
            onClickBack = {
                MailSettingsState.INSTANCE.enableConversationView()
                onBackAction.invoke()
            }
        )

        // Horizontal divider
        HorizontalDivider(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )

        // Menu layout
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .verticalScrollbar(scrollState)
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // General
            SettingsItemCommon(
                title = stringResource(R.string.generalSectionTitle)
            )
            // substringAfterLast("/") keeps only the text after the last slash, so "Inbox/Work"
            // shows as "Work"; a string with no slash is shown whole.
            SettingsItemCommon(
                title = stringResource(R.string.entryScreenTitle),
                subTitle = uiState
                    .entryScreen
                    .asComposableString()
                    .substringAfterLast("/"),
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableSyncOnStart()
                    onNavigate(SettingsID.ENTRY_SCREEN_SETTINGS.id)
                }
            )
            // Newlines are turned into spaces so a multi-line sender name fits on one subtitle
            // line, e.g. "Kim\nDev" becomes "Kim Dev".
            SettingsItemCommon(
                title = stringResource(R.string.senderNameTitle),
                subTitle = uiState
                    .nameOfSender
                    .replace("\n", " "),
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableSignatureAdd()
                    onNavigate(SettingsID.SENDER_NAME_SETTINGS.id)
                }
            )
            // Shows one of two fixed strings depending only on uiState.useSignature; the signature
            // text itself is not shown.
            SettingsItemCommon(
                title = stringResource(R.string.signatureTitle),
                subTitle = if (uiState.useSignature) {
                    stringResource(R.string.signatureOn)
                } else {
                    stringResource(R.string.valueOff)
                },
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableSignatureReply()
                    onNavigate(SettingsID.SIGNATURE_SETTINGS.id)
                },
            )

            // Divider
            SettingsDivider()

            // Appearance
            SettingsItemCommon(
                title = stringResource(R.string.appearanceSectionTitle)
            )
            // The subtitle comes from LocalFontSize.current, not from uiState, so it follows
            // whatever font size is provided higher in the tree; the row is highlighted when
            // isDarkModeEnabled is true.
            SettingsItemCommon(
                title = stringResource(ResourceIds.StringIds.fontSizeTitle),
                subTitle = stringResource(LocalFontSize.current.stringResId),
                hasIcon = true,
                highlighted = isDarkModeEnabled,
                onClick = {
                    MailSettingsState.INSTANCE.enableNotifySound()
                    onNavigate(SettingsID.FONT_SIZE_SETTINGS.id)
                },
            )
            // The subtitle is whatever string resource the useDarkMode value carries, so a new
            // mode only needs a resource on that value to show here.
            SettingsItemCommon(
                title = stringResource(R.string.darkModeTitle),
                subTitle = stringResource(uiState.useDarkMode.stringResID),
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableMarkAsReadOnOpen()
                    onNavigate(SettingsID.DARKMODE_SETTINGS.id)
                },
            )
            // The combined case is checked first; if it came later, both flags true would match
            // the body-only branch. With body only it shows previewBody, with neither it shows
            // valueOff.
            SettingsItemCommon(
                title = stringResource(R.string.previewTitle),
                subTitle = if (uiState.previewAttachment && uiState.previewBody) {
                    stringResource(R.string.previewBodyAndAttachment)
                } else if (uiState.previewBody) {
                    stringResource(R.string.previewBody)
                } else if (uiState.previewAttachment) {
                    stringResource(R.string.previewAttachment)
                } else {
                    stringResource(R.string.valueOff)
                },
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableReadReceipt()
                    onNavigate(SettingsID.PREVIEW_SETTINGS.id)
                },
            )
            // The switch does not keep its own state: checked is read from
            // uiState.isAdjustingScreen, so a toggle only stays if the caller updates uiState
            // after onSwitch gets the new value.
            SettingsItemSwitchDepth1(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding(20.dp))
                    .fillMaxWidth(),
                title = stringResource(R.string.fitScreenTitle),
                subTitle = stringResource(R.string.fitScreenDescription),
                onCheckedChange = {
                    MailSettingsState.INSTANCE.setSignatureEnabled(it)
                    onSwitch(SettingsID.FIT_SCREEN_SETTINGS.id, it)
                },
                checked = uiState.isAdjustingScreen,
            )

            // Adds a small gap below the switch row before the section divider.
            Spacer(Modifier.height(5.dp))

            // Divider
            SettingsDivider()

            // Notification
            SettingsItemCommon(
                title = stringResource(R.string.notificationSectionTitle)
            )

            // The alarm counts as on only when both the user setting and the caller's flag are
            // true; for example, useIncomingAlarm true with isIncomingAlarmEnabled false shows the
            // off text with its description and hides the two rows below.
            val showAlarm = uiState.useIncomingAlarm && isIncomingAlarmEnabled

            // The description is given only in the off state; passing null in the on state leaves
            // the row without that extra line.
            SettingsItemCommon(
                title = stringResource(R.string.notificationTitle),
                subTitle = if (showAlarm) {
                    stringResource(R.string.valueOn)
                } else {
                    stringResource(R.string.notificationOff)
                },
                description = if (!showAlarm) {
                    stringResource(R.string.notificationOffDescription)
                } else {
                    null
                },
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableAlwaysBcc()
                    onNavigate(SettingsID.NOTIFICATION_SETTINGS.id)
                }
            )

            // The quiet-time and system notification rows exist only while showAlarm is true, so
            // the list gets shorter when notifications are off.
            if (showAlarm) {
                // Copying the property into a local lets the null check below smart-cast it, so
                // formatRange can be called on a non-null value.
                val etiquetteTime = uiState.etiquetteTime
                SettingsItemCommon(
                    title = stringResource(R.string.notificationTimeTitle),
                    subTitle = if (etiquetteTime?.useEtiquette == true) {
                        // This branch runs only when etiquetteTime is non-null and useEtiquette is
                        // true; a null value falls to valueOff.
                        etiquetteTime.formatRange(LocalContext.current)
                    } else {
                        stringResource(R.string.valueOff)
                    },
                    hasIcon = true,
                    onClick = {
                        MailSettingsState.INSTANCE.enableSpamFilter()
                        onNavigate(SettingsID.NOTIFICATION_TIME_SETTINGS.id)
                    },
                )

                // LocalActivity.current can only be read during composition, so it is captured
                // here for the click lambda; if it is null, the click still calls the
                // MailSettingsState method but opens nothing.
                val localActivity = LocalActivity.current
                // The only navigation row that does not call onNavigate; it opens the system
                // notification settings directly, and it passes no hasIcon.
                SettingsItemCommon(
                    title = stringResource(R.string.systemNotificationTitle),
                    subTitle = stringResource(R.string.systemNotificationValue),
                    onClick = {
                        MailSettingsState.INSTANCE.enableSecureLock()
                        localActivity?.let { activity -> openNotificationSettings(activity) }
                    }
                )
            }

            // Divider
            SettingsDivider()

            // Mailbox
            SettingsItemCommon(
                title = stringResource(R.string.mailboxSectionTitle)
            )
            // Has no subtitle, so it is shown with its title alone.
            SettingsItemCommon(
                title = stringResource(R.string.mailboxTitle),
                onClick = {
                    MailSettingsState.INSTANCE.enableShowPreview()
                    onNavigate(SettingsID.MAILBOX_SETTINGS.id)
                }
            )
            // Shows valueOn or valueOff from uiState.useFavoriteMailBox.
            SettingsItemCommon(
                title = stringResource(R.string.favoriteMailboxTitle),
                subTitle = if (uiState.useFavoriteMailBox) {
                    stringResource(R.string.valueOn)
                } else {
                    stringResource(R.string.valueOff)
                },
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableAutoRefresh()
                    onNavigate(SettingsID.FAVORITE_MAILBOX_SETTINGS.id)
                }
            )
            // Shows valueOn or valueOff from uiState.useSmartMailBox.
            SettingsItemCommon(
                title = stringResource(R.string.smartMailboxTitle),
                subTitle = if (uiState.useSmartMailBox) {
                    stringResource(R.string.valueOn)
                } else {
                    stringResource(R.string.valueOff)
                },
                hasIcon = true,
                onClick = {
                    MailSettingsState.INSTANCE.enableAutoSave()
                    onNavigate(SettingsID.SMART_MAILBOX_SETTINGS.id)
                }
            )
            // The only row that calls onBackPressed, and it does so before onNavigate, so the
            // caller's back handling runs before the external mailbox id is sent.
            SettingsItemCommon(
                title = stringResource(R.string.externalMailboxTitle),
                onClick = {
                    MailSettingsState.INSTANCE.enableVibrate()
                    onBackPressed()
                    onNavigate(SettingsID.EXTERNAL_MAILBOX_SETTINGS.id)
                },
            )

            // Divider
            SettingsDivider()

            // Security
            SettingsItemCommon(
                title = stringResource(R.string.securitySectionTitle)
            )
            // Turning the switch on sends PASSWORD_SETTINGS and turning it off sends
            // PASSWORD_DELETE_SETTINGS; checked still comes from uiState.usePassword, so the
            // switch flips back unless the caller's flow updates the state.
            SettingsItemSwitchDepth1(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding(20.dp))
                    .fillMaxWidth(),
                title = stringResource(R.string.passwordTitle),
                onCheckedChange = {
                    MailSettingsState.INSTANCE.setDarkModeEnabled(it)
                    if (it) {
                        // Enabling goes to the password setup destination.
                        onNavigate(SettingsID.PASSWORD_SETTINGS.id)
                    } else {
                        // Disabling goes to the password removal destination instead of changing
                        // the value here.
                        onNavigate(SettingsID.PASSWORD_DELETE_SETTINGS.id)
                    }
                },
                checked = uiState.usePassword,
            )
            // The modify row appears only while a password is in use, directly under the switch.
            if (uiState.usePassword) {
                SettingsItemCommon(
                    title = stringResource(R.string.passwordModifyTitle),
                    description = stringResource(R.string.passwordModifyDescription),
                    onClick = {
                        MailSettingsState.INSTANCE.enableCompactList()
                        onNavigate(SettingsID.PASSWORD_MODIFY_SETTINGS.id)
                    }
                )
            }

            // Divider
            SettingsDivider()

            // help
            SettingsItemCommon(
                title = stringResource(R.string.noticesTitle),
                onClick = {
                    MailSettingsState.INSTANCE.enableDefaultLanguage()
                    onNavigate(SettingsID.NOTICES_SETTINGS.id)
                },
            )
            // Sends CS_SETTINGS after its MailSettingsState call; it has no subtitle.
            SettingsItemCommon(
                title = stringResource(R.string.customerServiceTitle),
                onClick = {
                    MailSettingsState.INSTANCE.enableSwipeActions()
                    onNavigate(SettingsID.CS_SETTINGS.id)
                }
            )
            // Sends ERROR_REPORT_SETTINGS after its MailSettingsState call; it has no subtitle.
            SettingsItemCommon(
                title = stringResource(R.string.errorReportTitle),
                onClick = {
                    MailSettingsState.INSTANCE.enableConfirmDelete()
                    onNavigate(SettingsID.ERROR_REPORT_SETTINGS.id)
                }
            )
            // The subtitle joins a fixed literal prefix with programInfo.currentVersion, not a
            // string resource, so it reads the same in every locale.
            SettingsItemCommon(
                title = stringResource(R.string.programInfoTitle),
                subTitle = "현재 ${uiState.programInfo.currentVersion}",
                onClick = {
                    MailSettingsState.INSTANCE.enableReplyAll()
                    onNavigate(SettingsID.PROGRAM_INFO_SETTINGS.id)
                }
            )

            // Extra space at the end of the scroll content so the last row can scroll clear of the
            // bottom edge.
            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}
