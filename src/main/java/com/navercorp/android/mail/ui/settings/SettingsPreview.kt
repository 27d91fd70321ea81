/*
 * Renders a settings screen with a back header and two switch rows bound to the flags of a
 * PreviewSettingInfo. Every click or toggle first logs an analytics event through the private
 * helper and then calls the caller's callback. The caller owns the state: each switch only shows
 * the uiState value and reports changes, so the caller must supply an updated uiState for a toggle
 * to stay. The preview renders the screen with attachments on and body off for each font size from
 * the provider.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.nds.MailKeys
import app.nds.NLogTracker
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import input.validation.PreviewSettingInfo

@PreviewLight
@Composable
fun PreviewSettingsPreview(
    @PreviewParameter(provider = FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        SettingsPreview(
            uiState = PreviewSettingInfo(
                isAttachmentVisible = true,
                isBodyVisible = false,
            ),
        )
    }
}

/**
 * The callbacks default to no-ops, so analytics events are still logged when a caller passes no
 * handlers.
 */
@Composable
fun SettingsPreview(
    modifier: Modifier = Modifier,
    uiState: PreviewSettingInfo,
    onHeaderClick: () -> Unit = {},
    onAuthToggle: (Boolean) -> Unit = {},
    onContentsToggle: (Boolean) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back click logs HeaderSetting with BackFolder before it calls onHeaderClick.
        SettingsGNBTitle(title = stringResource(R.string.preview_title), onClickBack = {
            logAnalyticsEvent(settingType = MailKeys.SettingKey.HeaderSetting, folderType = MailKeys.FolderKey.BackFolder)
            onHeaderClick()
        })
        // A 1dp full-width divider with 10dp of space below it separates the header from the
        // switches.
        HorizontalDivider(
            Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(horizontal = horizontalPadding(20.dp), vertical = 13.dp)
                .fillMaxWidth(),
            title = stringResource(R.string.preview_attachment),
            checked = uiState.isAttachmentVisible,
            onCheckedChange = { checked: Boolean ->
                if (checked) {
                    // Turning the switch on logs OnFolder and turning it off logs OffFolder, both
                    // under AuthSetting. The new value then goes to onAuthToggle.
                    logAnalyticsEvent(settingType = MailKeys.SettingKey.AuthSetting, folderType = MailKeys.FolderKey.OnFolder)
                } else {
                    logAnalyticsEvent(settingType = MailKeys.SettingKey.AuthSetting, folderType = MailKeys.FolderKey.OffFolder)
                }

                onAuthToggle(checked)
            }
        )
        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(horizontal = horizontalPadding(20.dp), vertical = 13.dp)
                .fillMaxWidth(),
            title = stringResource(R.string.preview_content),
            checked = uiState.isBodyVisible,
            onCheckedChange = { checked: Boolean ->
                if (checked) {
                    // The body switch follows the same on/off logging pattern under
                    // ContentsSetting, then calls onContentsToggle.
                    logAnalyticsEvent(settingType = MailKeys.SettingKey.ContentsSetting, folderType = MailKeys.FolderKey.OnFolder)
                } else {
                    logAnalyticsEvent(settingType = MailKeys.SettingKey.ContentsSetting, folderType = MailKeys.FolderKey.OffFolder)
                }

                onContentsToggle(checked)
            },
        )
    }
}

// Sends an analytics event for the snippet list settings screen.
private fun logAnalyticsEvent(settingType: MailKeys.SettingKey, folderType: MailKeys.FolderKey) {
    // Every event from this screen shares the SetSnippetList list key. Only the setting key and
    // folder key tell the events apart.
    NLogTracker.trackEvent(MailKeys.ListKey.SetList.SetSnippetList, settingType, folderType)
}
