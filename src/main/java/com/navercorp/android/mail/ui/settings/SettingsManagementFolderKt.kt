/*
 * Renders the folder-management settings screen: a storage summary followed by one row per folder,
 * each with two action buttons that open a confirmation dialog before the caller hears of the
 * choice. SettingsManagementFolder keeps the dialog state (open flag, chosen ClearOption, folder
 * serial and display name) in remembered state. The row click lambdas fill that state in, and the
 * BottomMenuDialog at the end reads it back to call onEdit or onSelect. FolderListItem formats
 * counts and accessibility text and sizes the name to the space left, while InformationBox draws
 * the usage header and progress bar. The private folderTypeOf and log helpers turn folder serials
 * into analytics keys for NLogTracker.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.lnb.LnbMenuType
import com.navercorp.android.mail.ui.settings.util.GradientProgressBar
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.UiState
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsScreenHandler

/**
 * Previews the whole screen at each FontSize from FontSizePreviewProvider, with an empty folder
 * list so only the storage box shows; AlternateState lets clicks reach the dialog instead of the
 * network toast.
 */
@PreviewLight
@Composable
fun PreviewManagementFolder(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = CustomThemeAccessor.colors.background,
        ) {
            SettingsManagementFolder(
                uiState = StorageUsage("1.37GB", "6GB", 0.2f, emptyList()),
                isPermanent = true,
                isDeleteAllowed = true,
                networkState = UiState.AlternateState,
                onRequestToast = { _ -> },
            )
        }
    }
}

/**
 * Callers supply the folder list inside uiState and receive only a folder serial through onEdit
 * (any clearing option) or onSelect (the read option), and only after the user confirms in the
 * dialog.
 */
@Composable
fun SettingsManagementFolder(
    modifier: Modifier = Modifier,
    uiState: StorageUsage,
    isPermanent: Boolean,
    isDeleteAllowed: Boolean,
    networkState: UiState,
    onBackClick: () -> Unit = {},
    onEdit: (Int) -> Unit = { _ -> },
    onSelect: (Int) -> Unit = { _ -> },
    onRequestToast: (String) -> Unit,
) {
    // The screen id registered here differs from the list key that logFolderEvent sends with each
    // event, so events and screen tracking use separate keys.
    val targetId = ListKey.SetList.SetEtiquetteList
    NdsScreenHandler(targetId)

    val context = LocalContext.current

    // These four states form one unit: every click handler writes all of them together, and the
    // dialog block at the bottom reads them, so they must stay consistent when a handler is
    // changed.
    val isDialogOpened: MutableState<Boolean> = remember { mutableStateOf(false) }
    val folderAction: MutableState<ClearOption> = remember { mutableStateOf(ClearOption.Clear) }
    // Starts at -1 and is only read inside the dialog, which can open only after a handler has
    // stored a real folder serial.
    val selectedIndex: MutableIntState = remember { mutableIntStateOf(-1) }
    // Holds the text shown in front of the action description in the dialog, e.g. "C" for a folder
    // named "A/B/C".
    val selectedName: MutableState<String> = remember { mutableStateOf("") }

    Column(
        modifier = modifier.background(color = CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGNBTitle(
            title = stringResource(R.string.settings_management_folder_title),
            onClickBack = {
                logFolderEvent(SettingKey.HeaderSetting, FolderKey.BackFolder)
                onBackClick()
            },
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
        val state = rememberLazyListState()
        // The folder with serial 4 is lifted out of the main passes and drawn last; rows with this
        // serial get the trash icon and the trash click handler.
        val footer = uiState.folderList.firstOrNull { it.folderSN == 4 }
        // The folder with serial 5 is also drawn outside the main passes, just above the serial-4
        // folder; serial 5 is the one that gets the Spam clear options.
        val temp = uiState.folderList.firstOrNull { it.folderSN == 5 }
        // The first folder in list order whose serial is 7, 8, 9 or 10; the first pass draws a
        // divider directly above it, so whichever of these comes first starts the group.
        val test = uiState.folderList.firstOrNull { it.folderSN == 10 || it.folderSN == 7 || it.folderSN == 9 || it.folderSN == 8 }
        // The first user-type folder ("U"); the second pass draws a divider above it to separate
        // user folders from the rest.
        val writeMyself = uiState.folderList.firstOrNull { it.folderType == "U" }

        // Handler for a row's secondary button; it receives the folder serial from FolderListItem
        // and prepares the Read dialog, which on confirmation calls onSelect.
        val onFolderSelected = { idx: Int, name: String ->
            if (networkState == UiState.DefaultState) {
                onRequestToast(context.getString(R.string.network_error_message))
            } else {
                logFolderMove(idx)
                // Nested folders show only their last path segment
                val title = name.substring(name.lastIndexOf("/") + 1)
                isDialogOpened.value = true
                folderAction.value = ClearOption.Read
                selectedIndex.intValue = idx
                selectedName.value = title
            }
         }

        // Handler for a row's primary button; it picks the clearing variant from the serial and
        // the two flags, and any of these variants leads to onEdit on confirmation.
        val onFolderActionSelected = { idx: Int, name: String ->
            if (networkState == UiState.DefaultState) {
                onRequestToast(context.getString(R.string.network_error_message))
            } else {
                logFolderRead(idx)
                val title = name.substring(name.lastIndexOf("/") + 1)
                isDialogOpened.value = true
                // Checked in order: serial 5 with isDeleteAllowed gives SpamClearPermanent, serial
                // 5 otherwise gives SpamClear, any other serial gives DeletePermanent when
                // isPermanent is false and Clear when it is true.
                folderAction.value = if (idx == 5 && isDeleteAllowed) {
                    ClearOption.SpamClearPermanent
                } else if (idx == 5) {
                    ClearOption.SpamClear
                } else if (!isPermanent){
                    ClearOption.DeletePermanent
                } else {
                    ClearOption.Clear
                }
                selectedIndex.intValue = idx
                selectedName.value = title
            }
        }

        // Used only for the serial-4 row's primary button; unlike the other handlers it logs
        // nothing and takes the already localized trash name instead of trimming a folder path.
        val onTrashSelected = { name: String ->
            if (networkState == UiState.DefaultState) {
                onRequestToast(context.getString(R.string.network_error_message))
            } else {
                isDialogOpened.value = true
                folderAction.value = ClearOption.Trash
                // The index is fixed to 4 here because the caller gets this value through onEdit,
                // just as it gets a row's serial from the other handlers.
                selectedIndex.intValue = 4
                selectedName.value = name
            }

        }

        val trashName = stringResource(R.string.trash_folder_name)

        // Keyed on everything onTrashSelected reads, so a change in network state or toast
        // callback yields a fresh lambda instead of a stale one.
        val onTrashClick = remember(networkState, onRequestToast, context, trashName) {
            { onTrashSelected(trashName) }
        }

        val sidePadding = horizontalPadding()

        // List order is fixed: storage box, spacer, ordinary folders, user folders, then the
        // serial-5 and serial-4 folders, then a bottom spacer.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = state,
            contentPadding = PaddingValues(
                start = sidePadding,
                end = sidePadding,
                bottom = 20.dp,
            ),
        ) {
            item {
                InformationBox(uiState)
            }
            item {
                Spacer(modifier = Modifier.height(10.dp))
            }
            // Both passes iterate the full list and filter inside the item, so a folder that does
            // not match still gets a lazy item, but that item has no content.
            items(uiState.folderList) { folder ->
                if (folder.folderType != "U" && folder.folderSN != 4 && folder.folderSN != 5) {
                    if (folder == test) {
                        HorizontalDivider(color = CustomThemeAccessor.colors.divider)
                    }
                    FolderListItem(
                        folder = folder,
                        onPrimaryClick = { onFolderActionSelected(it, folder.folderName) },
                        onSecondaryClick = { onFolderSelected(it, folder.folderName) },
                    )
                }
            }
            // Second pass over the same list, emitting only user-type folders so they follow all
            // system folders whatever their position in folderList.
            items(uiState.folderList) { folder ->
                if (folder.folderType == "U") {
                    if (folder == writeMyself) {
                        HorizontalDivider(color = CustomThemeAccessor.colors.divider)
                    }
                    FolderListItem(
                        folder = folder,
                        onPrimaryClick = { onFolderActionSelected(it, folder.folderName) },
                        onSecondaryClick = { onFolderSelected(it, folder.folderName) },
                    )
                }
            }
            // Serials 5 and 4 share one lazy item, so they are drawn together in that order at the
            // end, and either is simply left out when absent from the list.
            item {
                if (temp != null) {
                    FolderListItem(
                        folder = temp,
                        onPrimaryClick = { onFolderActionSelected(it, temp.folderName) },
                        onSecondaryClick = { onFolderSelected(it, temp.folderName) },
                    )
                }
                if (footer != null) {
                    FolderListItem(
                        folder = footer,
                        onPrimaryClick = { onTrashClick() },
                        onSecondaryClick = { onFolderSelected(it, trashName) },
                    )
                }
            }
            item {
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }

    // Read on every recomposition, so setting isDialogOpened from a handler shows the dialog, and
    // clearing it in either callback removes it.
    if (isDialogOpened.value) {
        val title = stringResource(folderAction.value.titleRes)
        // The folder's display name is prefixed directly to the option's description string
        // without a separator, so any spacing must come from the string resource.
        val moreInfo = selectedName.value + stringResource(folderAction.value.moreInfoRes)
        BottomMenuDialog(
            title = title,
            moreContent = moreInfo,
            onDismissRequest = { isDialogOpened.value = false },
            onChecked = {
                isDialogOpened.value = false
                if (it) {
                    // Runs only when the dialog reports true; dismissing, or reporting false, just
                    // closes the dialog and leaves the other state values as they were.
                    when (folderAction.value) {
                        ClearOption.Clear -> onEdit(selectedIndex.intValue)
                        ClearOption.Trash -> onEdit(selectedIndex.intValue)
                        ClearOption.SpamClear -> onEdit(selectedIndex.intValue)
                        ClearOption.SpamClearPermanent -> onEdit(selectedIndex.intValue)
                        ClearOption.DeletePermanent -> onEdit(selectedIndex.intValue)
                        // Read is the only option that goes to onSelect; the five clearing options
                        // all forward the same stored serial to onEdit.
                        ClearOption.Read -> onSelect(selectedIndex.intValue)
                    }
                }
            },
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
fun PreviewFolderListItem() {
    // Renders a single row with the default no-op clicks; the icons shown depend on whether
    // LnbMenuType.Trash.id equals 4, the serial the row checks for its trash variant.
    FolderListItem(
        folder = FolderUsage(
            folderName = "일이삼사오육칠팔구십일이삼사오육칠팔구싶",
            folderSN = LnbMenuType.Trash.id,
            folderType = "",
            idomain = "",
            mailCount = 1,
            unreadMailCount = 0,
        )
    )
}

/**
 * Returns the storage description with the fixed keyword in bold when the localized text contains
 * it, and the plain text otherwise.
 */
@Composable
private fun getDefaultFolderDescription(): AnnotatedString {

    val originalText = stringResource(R.string.folder_storage_default_description)
    val keyword = "최대 25GB"

    // indexOf returns -1 when the keyword does not occur, e.g. under a locale whose string does
    // not contain it.
    val highlightEnd = originalText.indexOf(keyword)
    // Yields the same value as highlightEnd: the match position when found, -1 otherwise.
    val highlightStart = highlightEnd.takeIf { it > -1 } ?: -1

    return buildAnnotatedString {
        append(originalText)
        if (highlightStart > -1) {
            // Bolds exactly the keyword: a match at index 12 with a 7-character keyword styles
            // characters 12 to 18 (end 19 is exclusive).
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = highlightStart,
                end = highlightStart+keyword.length
            )
        }
    }
}

/**
 * One 38dp-tall row: trimmed folder name and an "unread / total" label on the left, then a fixed
 * 86dp area with the primary and secondary buttons, both of which report folder.folderSN.
 */
@Composable
private fun FolderListItem(
    folder: FolderUsage,
    onPrimaryClick: (Int) -> Unit = {},
    onSecondaryClick: (Int) -> Unit = {},
) {

    // Builds the visible unread and total labels plus the spoken description; counts of 100000 or
    // more show "9999+", negative counts show "-".
    val countInfo = run {
        val unread = if (folder.unreadMailCount >= 100000) {
            "9999+"
        } else if (folder.unreadMailCount >= 0 ) {
            folder.unreadMailCount.toString()
        } else {
            "-"
        }
        val total = if (folder.mailCount >= 100000) {
            "9999+"
        } else if (folder.mailCount >= 0 ) {
            folder.mailCount.toString()
        } else {
            "-"
        }
        // An empty string marks a negative unread count, which switches the spoken text below to
        // the variants without unread information.
        val unreadString = if (folder.unreadMailCount >= 100000) {
            stringResource(R.string.unread_count_over_limit_description)
        } else if (folder.unreadMailCount >= 0) {
            stringResource(R.string.unread_count_description, folder.unreadMailCount)
        } else {
            ""
        }
        // Four spoken variants: over-limit or exact total, each with or without the unread phrase,
        // e.g. unread 3 and total 120 uses mail_count_with_unread_description with 120 and the
        // unread phrase.
        val totalString = if (unreadString.isEmpty()) {
            if (folder.mailCount >= 100000) {
                stringResource(R.string.mail_count_over_limit_description)
            } else {
                stringResource(R.string.mail_count_description, folder.mailCount)
            }
        } else {
            if (folder.mailCount >= 100000) {
                stringResource(R.string.mail_count_over_limit_with_unread_description, unreadString)
            } else {
                stringResource(R.string.mail_count_with_unread_description, folder.mailCount, unreadString)
            }
        }
        Triple(unread, total, totalString)
    }
    // Visible label such as "3 / 120"; it is measured so the name can be given the remaining
    // width.
    val text = countInfo.first + " / " + countInfo.second
    val textWidth = measureTextWidth(text, CustomThemeAccessor.typography.sub3)
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Width left for the folder name after the count text, the action buttons and the margins
        val maxNameWidth = maxWidth - 138.dp - textWidth
        // The 138dp subtracted above is this row's 20dp start and 16dp end padding, the 6dp
        // spacer, and the button area's 10dp padding plus 86dp width; e.g. 360dp available minus
        // 138dp minus a 40dp label leaves 182dp for the name.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 16.dp)
                .height(38.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows only the text after the last "/"; with no slash lastIndexOf gives -1, so
                // the whole name is kept.
                Text(
                    text = folder.folderName.substring(folder.folderName.lastIndexOf("/") + 1),
                    modifier = Modifier
                        .wrapContentHeight()
                        .widthIn(max = maxNameWidth),
                    color = CustomThemeAccessor.colors.titleText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.h3,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = text,
                    modifier = Modifier
                        .wrapContentSize()
                        .semantics {
                            // Replaces the spoken "3 / 120" with the full sentence built in
                            // countInfo.
                            contentDescription = countInfo.third
                        },
                    color = CustomThemeAccessor.colors.subText,
                    style = CustomThemeAccessor.typography.sub3,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 10.dp)
                    .width(86.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The click has no ripple indication; the 38dp height with 10dp vertical padding
                // leaves an 18dp inner area into which the 20dp icon is centered.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null,
                            indication = null,
                            role = Role.Button,
                            onClick = { onPrimaryClick(folder.folderSN) },
                        )
                        .align(Alignment.CenterVertically)
                        .width(40.dp)
                        .height(38.dp)
                        .padding(top = 10.dp, bottom = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Serial 4 gets the trash icon and trash description; every other serial
                    // shares the generic primary action icon.
                    Image(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(
                            id = if (folder.folderSN == 4) R.drawable.ic_folder_primary_action_trash else R.drawable.ic_folder_primary_action
                        ),
                        contentDescription = if (folder.folderSN == 4) {
                            stringResource(R.string.folder_primary_action_trash_description)
                        } else {
                            stringResource(R.string.folder_primary_action_description)
                        },
                        colorFilter = ColorFilter.tint(
                            color =
                                if (folder.mailCount > 0) {
                                    // The primary icon is tinted with the accent color only when
                                    // the folder holds mail; at zero or a negative count it uses
                                    // the tertiary color, though it stays clickable.
                                    CustomThemeAccessor.colors.accent
                                } else {
                                    CustomThemeAccessor.colors.textTertiary
                                }
                        )
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null,
                            indication = null,
                            role = Role.Button,
                            onClick = { onSecondaryClick(folder.folderSN) },
                        )
                        .width(40.dp)
                        .height(38.dp)
                        .padding(top = 10.dp, bottom = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // For serial 2 the icon is not drawn, but the surrounding Box stays clickable
                    // and still calls onSecondaryClick.
                    if (folder.folderSN != 2) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(id = R.drawable.ic_folder_secondary_action),
                            contentDescription = stringResource(R.string.folder_secondary_action_description),
                            colorFilter = ColorFilter.tint(
                                color =
                                    if (folder.unreadMailCount > 0) {
                                        // The secondary icon follows the unread count rather than
                                        // the total, so a folder with mail but nothing unread
                                        // shows it in the tertiary color.
                                        CustomThemeAccessor.colors.accent
                                    } else {
                                        CustomThemeAccessor.colors.textTertiary
                                    }
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a folder serial to the analytics key: 0 to 10 each have a fixed key, and the ranges below
 * cover the rest.
 */
private fun folderTypeOf(serialNumber: Int): SettingKey? {
    return when(serialNumber) {
        0 -> SettingKey.InboxSetting
        1 -> SettingKey.SentSetting
        2 -> SettingKey.TrackingSetting
        3 -> SettingKey.DefaultSetting
        4 -> SettingKey.TrashSetting
        5 -> SettingKey.SpamSetting
        6 -> SettingKey.WriteMyselfSetting
        7 -> SettingKey.BillsSetting
        8 -> SettingKey.SnsSetting
        9 -> SettingKey.PromoSetting
        10 -> SettingKey.CafeSetting
        else -> {
            // Serials of 10000000 and above are logged as WriteMyselfSetting, the same key as
            // serial 6.
            if (serialNumber >= 10000000) {
                SettingKey.WriteMyselfSetting
            } else if (serialNumber > 10) {
                SettingKey.MyMailSetting
            } else {
                null
            }
        }
    }
}

/**
 * Every folder event, including the back button, is sent with SetManageList as the list key.
 */
private fun logFolderEvent(type: SettingKey, key: FolderKey) {
    NLogTracker.trackEvent(
        ListKey.SetList.SetManageList,
        type,
        key,
    )
}

/**
 * Called from the primary-button handler; serials that folderTypeOf cannot map are silently not
 * logged.
 */
private fun logFolderRead(serialNumber: Int) {
    folderTypeOf(serialNumber)?.let {
        logFolderEvent(it, FolderKey.ReadAllFolder)
    }
}

/**
 * Called from the secondary-button handler; like logFolderRead it does nothing when the serial has
 * no key.
 */
private fun logFolderMove(serialNumber: Int) {
    folderTypeOf(serialNumber)?.let {
        logFolderEvent(it, FolderKey.EmptyFolder)
    }
}

/**
 * Same screen preview as above but with usage at 1f, which makes InformationBox show the
 * full-storage description.
 */
@PreviewLight
@Composable
fun FullStorageFolderPreview(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = CustomThemeAccessor.colors.background,
        ) {
            SettingsManagementFolder(
                uiState = StorageUsage("6GB", "6GB", 1f, emptyList()),
                isPermanent = true,
                isDeleteAllowed = true,
                networkState = UiState.AlternateState,
                onRequestToast = { _ -> },
            )
        }
    }
}

/**
 * Draws the storage header: title and "used / available" on one line, a progress bar, a
 * description, then an 11dp divider below the column.
 */
@Composable
private fun InformationBox(uiState: StorageUsage) {
    // Measured in two parts to match the two Text composables below, so the title's width cap
    // equals the space the usage label leaves.
    val usageTextWidth = measureTextWidth(uiState.diskUsage, CustomThemeAccessor.typography.sub3) +
            measureTextWidth(" / ${uiState.diskAvailable}",CustomThemeAccessor.typography.sub3)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 24.dp, bottom = 22.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BoxWithConstraints {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Capped at the box width minus the usage label, e.g. 320dp minus 70dp gives
                // 250dp, so a long title wraps instead of pushing the usage text out.
                Text(
                    text = stringResource(R.string.folder_storage_title),
                    modifier = Modifier
                        .widthIn(max = this@BoxWithConstraints.maxWidth - usageTextWidth),
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.h3,
                )
                Row(
                    modifier = Modifier
                        .wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = uiState.diskUsage,
                        color = CustomThemeAccessor.colors.textSecondary,
                        style = CustomThemeAccessor.typography.sub3,
                    )
                    Text(
                        text = " / ${uiState.diskAvailable}",
                        color = CustomThemeAccessor.colors.titleText,
                        style = CustomThemeAccessor.typography.sub3,
                    )
                }
            }
        }
        // Receives the free share rather than the used share: a diskUsePercent of 0.2 passes 0.8,
        // and 1 passes 0.
        GradientProgressBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .height(10.dp),
            width = 1f - uiState.diskUsePercent,
        )
        Text(
            modifier = Modifier
                .padding(top = 13.dp)
                .fillMaxWidth(),
            text =
                if (uiState.diskUsePercent >= 1f) {
                    // At or above 1f the full-storage text is shown plain, with no bold keyword.
                    AnnotatedString(stringResource(R.string.folder_storage_full_description))
                } else {
                    getDefaultFolderDescription()
                },
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.sub6,
        )
    }
    // Drawn after the Column inside the same lazy item, so it spans the list content width rather
    // than the Column's 20dp inset.
    HorizontalDivider(
        thickness = 11.dp,
        color = CustomThemeAccessor.colors.dividerLight,
    )
}
