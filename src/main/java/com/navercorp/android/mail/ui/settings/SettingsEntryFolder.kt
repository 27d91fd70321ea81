/*
 * Renders a screen for choosing the start folder: a title bar with a back action, a divider, and a
 * scrollable radio list built from folderNameList. A row shows as selected when its folderSN
 * equals selectedFolderSN. Clicking a row first logs an analytics event mapped from that SN, then
 * passes the SN to onItemSelected. The caller owns the selection, so a new choice appears only
 * after recomposition with an updated selectedFolderSN.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.settings.util.SettingsItemRadio
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Settings Entry Folder to set Start Folder
 *
 * @param modifier The modifier to apply to the layout.
 * @param selectedFolderSN Selected Folder SN
 * @param folderNameList Folder Name List (FolderName(folderSN, displayName))
 * @param onTitleAction Action passed to the title.
 * @param onItemSelected Action to take when the selected folder SN is changed.
 * @param listState Folder Name List LazyListState
 */
@Composable
fun SettingsEntryFolder(
    modifier: Modifier = Modifier,
    selectedFolderSN: Int,
    folderNameList: List<FolderName>,
    onTitleAction: () -> Unit = {},
    onItemSelected: (Int) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
) {
    // Uses the same screen key that trackFolderEvent passes as the event's screen, so the screen
    // and its click events share one key.
    NdsScreenHandler(ListKey.SetList.SetFirstList)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGNBTitle(title = stringResource(R.string.settings_start_folder), onClickBack = onTitleAction)

        HorizontalDivider(
            thickness = 1.dp,
            color = CustomThemeAccessor.colors.divider,
        )

        // The same listState drives both the scroll bar modifier and the list, so the bar follows
        // the real scroll position.
        LazyColumn(
            modifier = Modifier.verticalScrollBar(state = listState),
            state = listState,
            contentPadding = PaddingValues(top = 10.dp),
        ) {
            buildFolderItems(folderNameList, selectedFolderSN, onItemSelected)
        }
    }
}

private fun LazyListScope.buildFolderItems(
    folderNameList: List<FolderName>,
    selectedFolderSN: Int,
    onItemSelected: (Int) -> Unit,
) {
    // Rows are keyed by folderSN, so each SN must appear only once in folderNameList; Compose's
    // lazy lists reject duplicate keys at runtime.
    items(
        items = folderNameList,
        key = { it.folderSN },
    ) { item ->
        val text = item.displayName
        // At most one row is checked when SNs are unique; no row is checked if selectedFolderSN
        // matches no entry.
        val selected = item.folderSN == selectedFolderSN
        // The click handler logs first and then calls onItemSelected, so the event is recorded
        // even if the callback changes the screen.
        SettingsItemRadio(
            title = text,
            selected = selected,
            onClick = {
                item.folderSN.onFolderSelected()
                onItemSelected(item.folderSN)
            },
        )
    }
}

/**
 * Extension on a folder SN; it only forwards to trackFolderEvent and does not change any selection
 * state.
 */
fun Int.onFolderSelected() {
    trackFolderEvent(this)
}

private fun trackFolderEvent(folderSN: Int) {
    // The SN picks a category and folder key pair, for example 8 gives SmartSetting with
    // CafeFolder, and -3 gives FilterSetting with AttachFolder.
    val (settingKey, folderKey) = when (folderSN) {
        -1 -> SettingKey.MailboxSetting to FolderKey.AllMailFolder
        0 -> SettingKey.MailboxSetting to FolderKey.InboxFolder
        1 -> SettingKey.MailboxSetting to FolderKey.SentFolder
        3 -> SettingKey.MailboxSetting to FolderKey.DraftFolder
        6 -> SettingKey.MailboxSetting to FolderKey.WriteMyselfFolder

        7 -> SettingKey.SmartSetting to FolderKey.BillsFolder
        8 -> SettingKey.SmartSetting to FolderKey.CafeFolder
        9 -> SettingKey.SmartSetting to FolderKey.SnsFolder
        10 -> SettingKey.SmartSetting to FolderKey.PromoFolder

        -6 -> SettingKey.FilterSetting to FolderKey.UnreadFolder
        -5 -> SettingKey.FilterSetting to FolderKey.StarFolder
        -4 -> SettingKey.FilterSetting to FolderKey.SentToMeFolder
        -3 -> SettingKey.FilterSetting to FolderKey.AttachFolder
        -2 -> SettingKey.FilterSetting to FolderKey.VipFolder

        else -> when {
            // This check must come before the > 10 check: SN 10000000 maps to WriteMyselfFolder
            // here instead of falling into the MyMailFolder case.
            folderSN >= 10000000 -> SettingKey.MailboxSetting to FolderKey.WriteMyselfFolder
            // Any SN from 11 up to 9999999 counts as a user folder, for example 42 gives
            // MyMailSetting with MyMailFolder.
            folderSN > 10 -> SettingKey.MyMailSetting to FolderKey.MyMailFolder
            else -> null to null
        }
    }

    // Unmapped SNs such as 2, 4, 5 or anything below -6 yield a null pair and are not logged.
    if (settingKey != null && folderKey != null) {
        NLogTracker.trackEvent(
            screen = ListKey.SetList.SetFirstList,
            category = settingKey,
            action = folderKey,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewSettingsMainStartFolder() {
    // The preview selects SN 3, so the fourth row is drawn checked.
    SettingsEntryFolder(
        selectedFolderSN = 3,
        folderNameList = listOf(
            FolderName(-1, "전체메일함"),
            FolderName(0, "받은메일함"),
            FolderName(1, "보낸메일함"),
            FolderName(3, "임시보관함"),
            FolderName(-4, "내게쓴메일함"),
        ),
    )
}
