/*
 * Renders the favorite-folders settings screen: a title bar, a switch for favorite-only mode, and
 * below it either a layout guide (mode off) or the in-use and unused folder lists (mode on). The
 * caller owns all state: the screen only reads onUseFavorite, candidateFavorite and
 * isShowOnlyFavoriteFolders, and reports taps, toggles and drags through callbacks. Each reported
 * action first passes through logEvent, which tags it with the screen's list key. Drag results
 * reach onFavoriteFolderDragEnd through notifyMove, and adding a folder goes through
 * handleFolderClick, which applies a limit of ten. FolderItem draws every row and reports
 * drag-handle touches, which flip the isScrolled flag handed to DragReorderColumn.
 */
package com.navercorp.android.mail.ui.settings

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FavoriteFolder
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.reorderable.DragReorderColumn
import com.navercorp.android.mail.ui.common.verticalScrollbar
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitleSizes
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth2
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPaddingType1
import com.navercorp.android.mail.util.MailLogger
import app.nds.NLogTracker
import app.nds.MailKeys
import app.nds.NdsScreenHandler

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SettingsFavoriteFolders(
    modifier: Modifier = Modifier,
    onNavUpClick: () -> Unit = {},
    onUseFavorite: List<FavoriteFolder>,
    candidateFavorite: List<FavoriteFolder>,
    isShowOnlyFavoriteFolders: Boolean,
    onAlertMessage: (String) -> Unit = {},
    onShowOnlyFavoriteFoldersClick: (Boolean) -> Unit = {},
    onFavoriteFolderClick: (Int, Boolean) -> Unit = { _, _ -> },
    onFavoriteFolderDragEnd: (Int, Int) -> Unit = { _, _ -> },
) {
    // Called with SetFavList, the same list key that logEvent passes with every event tracked on
    // this screen.
    NdsScreenHandler(MailKeys.ListKey.SetList.SetFavList)
    val density = LocalDensity.current
    val scrollState = rememberScrollState()

    // Height taken by the switch item and the title bar
    var showItemListHeight by remember {
        // Starts as an estimate with an 80.dp switch item, so availableHeight has a value on the
        // first composition before onSizeChanged reports the measured size.
        mutableStateOf(80.dp + SettingsGNBTitleSizes.titleHeight + SettingsGNBTitleSizes.dividerHeight)
    }

    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back tap is logged before onNavUpClick runs, so the event is recorded even if
        // navigation removes this screen.
        SettingsGNBTitle(
            title = stringResource(R.string.settings_favorite_folders_title),
            onClickBack = {
                logEvent(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.BackFolder)
                onNavUpClick()
            }
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .verticalScrollbar(scrollState)
        ) {
            // Show Only Favorite Folders
            val showFavoriteListText = stringResource(R.string.show_only_favorite_folders)
            val guideText = stringResource(R.string.show_only_favorite_folders_description)
            // The switch shows isShowOnlyFavoriteFolders from the caller. Both the guide and the
            // lists below depend on that flag, so they only change when the caller passes a new
            // value.
            SettingsItemSwitchDepth2(
                title = showFavoriteListText,
                modifier = Modifier
                    .padding(horizontal = horizontalPaddingType1(20.dp), vertical = 20.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        MailLogger.debug(
                            "SettingsFavoriteFolders",
                            "SettingsItemSwitchDepth2 size : ${size.width} x ${with(density) { size.height.toDp() }}"
                        )
                        // onSizeChanged comes after padding in the chain, so the reported size
                        // excludes the 20.dp top and bottom padding. Writing this state recomposes
                        // the screen, which recomputes availableHeight and may switch guideType.
                        showItemListHeight = with(density) { size.height.toDp() } +
                            SettingsGNBTitleSizes.titleHeight + SettingsGNBTitleSizes.dividerHeight
                    },
                subTitle = guideText,
                onCheckedChange = { checked ->
                    logEvent(
                        MailKeys.SettingKey.SetSettings.SetFavSetting,
                        if (checked) MailKeys.FolderKey.OnFolder else MailKeys.FolderKey.OffFolder
                    )
                    onShowOnlyFavoriteFoldersClick(checked)
                },
                checked = isShowOnlyFavoriteFolders,
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider
            )

            // With favorite-only mode off, only the guide is shown. Neither folder list is
            // composed, so their remembered state is dropped.
            if (!isShowOnlyFavoriteFolders) {
                MailLogger.debug(
                    "SettingsFavoriteFolders",
                    "containerSize : ${pxToDp(LocalWindowInfo.current.containerSize.height)}"
                )
                // containerSize is in pixels, so it is converted with pxToDp before the padding on
                // both sides is subtracted.
                val availableWidth =
                    pxToDp(LocalWindowInfo.current.containerSize.width) - horizontalPaddingType1(20.dp) * 2
                // The space left for the guide is the window height minus the title bar, divider
                // and the switch item's tracked height.
                val availableHeight =
                    pxToDp(LocalWindowInfo.current.containerSize.height) - showItemListHeight
                MailLogger.debug("SettingsFavoriteFolders", "width : $availableWidth, height : $availableHeight")

                // Pick the guide layout that fits the space left below the switch
                val guideType = if (availableHeight < 409.dp) {
                    // For example, 400.dp of height with 230.dp of width gives SIMPLE, and the
                    // same height with 300.dp of width gives SCROLLABLE. Any height of 409.dp or
                    // more gives NORMAL, whatever the width.
                    if (availableWidth < 240.dp) SettingsMode.SIMPLE else SettingsMode.SCROLLABLE
                } else {
                    SettingsMode.NORMAL
                }
                // Only NORMAL takes weight(1f) so the guide fills the column's remaining height.
                // The other modes use fillMaxSize with the 20.dp padding instead.
                val guideModifier = if (guideType == SettingsMode.NORMAL) {
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = horizontalPaddingType1())
                } else {
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = horizontalPaddingType1(20.dp))
                }
                SettingsFavoriteFolderGuide(guideModifier, guideType)
            } else {
                // The same padding value is used for both start and end, so the lists line up with
                // the switch above.
                val horizontalPadding = horizontalPaddingType1(20.dp)
                Column(
                    modifier = Modifier.padding(start = horizontalPadding, top = 10.dp, end = horizontalPadding)
                ) {
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.favorite_folders_in_use))
                            // Only the count is drawn in the textPoint color. For example, three
                            // in-use folders read as the label followed by " 3" and "/10". The 10
                            // matches the cap that handleFolderClick enforces.
                            withStyle(SpanStyle(color = CustomThemeAccessor.colors.textPoint)) {
                                append(" ${onUseFavorite.size}")
                            }
                            append("/10")
                        },
                        modifier = Modifier
                            .padding(top = 15.dp, end = 12.dp)
                            .fillMaxWidth(),
                        color = CustomThemeAccessor.colors.subText,
                        style = CustomThemeAccessor.typography.label1
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    // isScrolled goes false while a drag handle is held and true again on release,
                    // on cancel, or when DragReorderColumn calls back. It is remembered inside
                    // this branch, so it resets to true each time favorite-only mode is turned
                    // back on.
                    var isScrolled by remember { mutableStateOf(true) }

                    // 드래그 리스트
                    DragReorderColumn(
                        54.dp,
                        8.dp,
                        onUseFavorite,
                        { from, to -> notifyMove(onFavoriteFolderDragEnd, from, to) },
                        isScrolled,
                        { isScrolled = true },
                    ) { item ->
                        FolderItem(
                            modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null),
                            isChecked = true,
                            title = item.folderName ?: "",
                            showCheckbox = item.folderSN != 0,
                            showDragHandle = true,
                            onDragHandleTouch = { isTouchDown ->
                                if (isTouchDown) {
                                    // Only the press is logged, not the release, so each drag
                                    // gesture records one DragFolder event.
                                    logEvent(MailKeys.SettingKey.FavoriteSetting, MailKeys.FolderKey.DragFolder)
                                }
                                MailLogger.debug(
                                    "SettingsFavoriteFolder",
                                    "FolderItemTouchDown : $isTouchDown ( isScrolled : $isScrolled"
                                )
                                isScrolled = !isTouchDown
                            },
                            onClickFolderItem = {
                                logEvent(MailKeys.SettingKey.FavoriteSetting, MailKeys.FolderKey.DelFolder)
                                if (item.folderSN != 0) {
                                    // Rows with folderSN 0 have no checkbox and are skipped here,
                                    // so they cannot be removed from the in-use list. The
                                    // DelFolder event is still logged when their title is tapped.
                                    onFavoriteFolderClick(item.folderSN, false)
                                }
                            }
                        )
                    }

                    // Header for the unused list, showing how many candidate folders there are.
                    Text(
                        text = "미사용 ${candidateFavorite.size}",
                        modifier = Modifier
                            .padding(top = 25.dp, end = 12.dp)
                            .fillMaxWidth(),
                        color = CustomThemeAccessor.colors.subText,
                        style = CustomThemeAccessor.typography.sub4
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    // Resolved here because handleFolderClick is a plain function and cannot call
                    // the composable stringResource.
                    val maxFavoriteFoldersText = stringResource(R.string.favorite_folders_max_alert)

                    // 폴더 리스트
                    Column {
                        // Every candidate folder is composed eagerly in a plain Column inside the
                        // outer vertical scroll. Each row shows an unchecked checkbox and no drag
                        // handle.
                        for (folder in candidateFavorite) {
                            FolderItem(
                                modifier = Modifier.padding(bottom = 8.dp),
                                isChecked = false,
                                title = folder.folderName ?: "",
                                showCheckbox = true,
                                showDragHandle = false,
                                onClickFolderItem = {
                                    handleFolderClick(
                                        onUseFavorite,
                                        onFavoriteFolderClick,
                                        folder,
                                        onAlertMessage,
                                        maxFavoriteFoldersText
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

// The reorder column reports the positions in the opposite order of the callback
private fun notifyMove(
    onFavoriteFolderDragEnd: (Int, Int) -> Unit,
    from: Int,
    to: Int
) {
    // For example, a drag from position 2 to position 0 reaches the caller as (0, 2).
    onFavoriteFolderDragEnd(to, from)
}

/**
 * Checks against onUseFavorite as it was at the last composition. For example, with 9 folders in
 * use the tapped folder is added, and with 10 the alert text is sent to onAlertMessage and
 * onFavoriteFolderClick is not called.
 */
private fun handleFolderClick(
    favoriteFolders: List<FavoriteFolder>,
    onFavoriteFolderClick: (Int, Boolean) -> Unit,
    folder: FavoriteFolder,
    onAlertMessage: (String) -> Unit,
    maxFavoriteFoldersText: String
) {
    // AddFolder is logged before the limit check, so rejected attempts are recorded too.
    logEvent(MailKeys.SettingKey.FavoriteSetting, MailKeys.FolderKey.AddFolder)
    if (favoriteFolders.size < 10) {
        onFavoriteFolderClick(folder.folderSN, true)
    } else {
        onAlertMessage(maxFavoriteFoldersText)
    }
}

/**
 * Every event on this screen is sent with SetFavList as its list key, plus the setting key and
 * folder key given by the caller.
 */
private fun logEvent(settingKey: MailKeys.SettingKey, folderKey: MailKeys.FolderKey) {
    NLogTracker.trackEvent(MailKeys.ListKey.SetList.SetFavList, settingKey, folderKey)
}

/**
 * Draws one 46.dp bordered row with an optional checkbox, a one-line title and an optional drag
 * handle. Tapping the checkbox or the title calls onClickFolderItem. The row holds no state, so
 * the checkbox only changes when the parent passes a new isChecked.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FolderItem(
    modifier: Modifier,
    isChecked: Boolean,
    title: String,
    showCheckbox: Boolean,
    showDragHandle: Boolean,
    onDragHandleTouch: (Boolean) -> Unit = {},
    onClickFolderItem: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(6.dp))
            .height(46.dp)
            .fillMaxWidth()
    ) {
        val checkboxPainter = if (isChecked) {
            painterResource(R.drawable.checkbox_on)
        } else {
            painterResource(R.drawable.checkbox_off)
        }
        // All three references are always constrained, either by the visible element or by a 1.dp
        // Spacer, so the title's start and end links always have anchors.
        val (checkbox, text, icon) = createRefs()

        if (showCheckbox) {
            Image(
                painter = checkboxPainter,
                contentDescription = title,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .constrainAs(checkbox) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                    .then(NoRippleToggleableModifier(
                        value = isChecked,
                        source = null,
                        enabled = true,
                        role = Role.Checkbox,
                        onToggle = onClickFolderItem
                    ).composeModifier(Modifier))
            )
        } else {
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .constrainAs(checkbox) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
            )
        }

        Text(
            text = title,
            modifier = Modifier
                .constrainAs(text) {
                    // The 8.dp gap is only added when a checkbox is drawn. fillToConstraints gives
                    // the title all the width between checkbox and icon, so a long name such as
                    // the one in the first preview is cut with an ellipsis on one line.
                    start.linkTo(checkbox.end, margin = if (showCheckbox) 8.dp else 0.dp)
                    end.linkTo(icon.start)
                    centerVerticallyTo(parent)
                    width = Dimension.fillToConstraints
                }
                .noRippleClickable(role = Role.Button, onClick = onClickFolderItem),
            color = CustomThemeAccessor.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CustomThemeAccessor.typography.body1
        )

        if (showDragHandle) {
            Image(
                painter = painterResource(R.drawable.icon_drag_handle),
                contentDescription = stringResource(R.string.drag_to_reorder),
                modifier = Modifier
                    .padding(1.dp)
                    .constrainAs(icon) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .width(24.dp)
                    .height(24.dp)
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            // A press reports true, and a release or cancel reports false. Other
                            // actions, such as moves, are not reported.
                            MotionEvent.ACTION_DOWN -> onDragHandleTouch(true)
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onDragHandleTouch(false)
                        }
                        // Returning true claims the down, so the touch's up or cancel comes here too.
                        // The filter gets each event after DragReorderColumn's drag handling has seen
                        // it, so that still receives the same touch.
                        true
                    },
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
            )
        } else {
            // Stands in for the drag handle so the title still has an end anchor at the row's
            // right edge.
            Spacer(
                modifier = Modifier
                    .padding(1.dp)
                    .constrainAs(icon) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .width(1.dp)
            )
        }
    }
}

/**
 * In the preview, the in-use row with folderSN 0 draws without a checkbox, and the long second
 * name shows title truncation.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSettingsFavoriteFolders() {
    SettingsFavoriteFolders(
        onUseFavorite = listOf(
            FavoriteFolder(0, "보낸메일함", true),
            FavoriteFolder(8, "카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef", true),
            FavoriteFolder(7, "청구결제", true),
        ),
        candidateFavorite = listOf(
            FavoriteFolder(0, "보낸메일함", true),
            FavoriteFolder(8, "카페", true),
            FavoriteFolder(7, "청구결제", true),
        ),
        isShowOnlyFavoriteFolders = true,
        onAlertMessage = { },
    )
}

/**
 * Shows favorite-only mode off once for each font size from FontSizePreviewProvider, so the
 * guide's layout choice can be checked at each size.
 */
@PreviewLight
@Composable
fun PreviewSettingsFavoriteFoldersOff(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        SettingsFavoriteFolders(
            onUseFavorite = listOf(),
            candidateFavorite = listOf(),
            isShowOnlyFavoriteFolders = false,
        )
    }
}
