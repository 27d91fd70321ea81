/*
 * Builds the app's bottom-sheet dialogs and their contents in Compose: a list-order picker, a
 * confirm/cancel notice, a popup with a row of buttons, a download-destination chooser and a
 * sender-name picker. Each dialog that opens a sheet passes its content to CustomModalBottomSheet,
 * usually through CustomBottomDialog. The layout sits in a separate Contents composable, so
 * previews can render it without a sheet. No selection is stored here: callers pass the current
 * choice in and get the user's choice back through callbacks such as onOrderChanged, onChecked and
 * onSelect. Only BottomMenuDialog keeps state, hiding itself while the keyboard is up, and
 * BottomMenuDialogContents measures its text first to decide whether its body must scroll.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.ClearOption
import com.navercorp.android.mail.ui.settings.measureConstrainedTextHeight
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.getLetterSpacing
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.ui.write.rememberKeyboardHeight
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass
import kotlinx.coroutines.launch
import mail.task.ListOptionFlags
import mail.task.SortOrder
import editor.js.dpToPx

/**
 * Draws the drag handle shown at the top of a bottom sheet.
 */
@Composable
fun DragHandle() {
    // The 20.dp horizontal padding wraps the handle image, so the column is the image's width plus
    // 40.dp, centered by whatever hosts it.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_drag_handle),
            contentDescription = stringResource(id = R.string.drag_handle_description)
        )
    }
}

/**
 * Shows the order picker in a sheet and reports every way it closes through onDismissRequest. A
 * plain dismissal passes back the orderOption it was given, unchanged. Picking a new row first
 * calls onOrderChanged and then onDismissRequest with the new value, so a caller that only listens
 * to onDismissRequest still learns the final order.
 */
@Composable
fun ListOptionBottomSheet(
    onShow: () -> Unit,
    onDismissRequest: (SortOrder) -> Unit,
    orderOption: SortOrder,
    flags: ListOptionFlags = ListOptionFlags.All,
    title: String,
    onOrderChanged: (SortOrder) -> Unit = {}
) {
    CustomBottomDialog(
        onShow = onShow,
        onDismissRequest = { onDismissRequest(orderOption) },
    ) {
        ListOptionBottomSheetContents(
            orderOption = orderOption,
            flags = flags,
            title = title,
            onOrderChanged = { listOption ->
                onOrderChanged(listOption)
                onDismissRequest(listOption)
            }
        )
    }
}

/**
 * Lists one radio-style row per order that flags allows, in Time, Conversation, Sender order,
 * under a bold title. A row's onClick receives the opposite of its selected state, so only a row
 * that is not already selected produces a call. With orderOption Time, tapping Time yields false
 * and nothing happens, while tapping Sender yields true and calls onOrderChanged(Sender). If flags
 * allows none of the three, only the title is drawn.
 */
@Composable
fun ListOptionBottomSheetContents(
    orderOption: SortOrder,
    flags: ListOptionFlags = ListOptionFlags.All,
    title: String,
    onOrderChanged: (SortOrder) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val optionDialogTitleTextStyle = TextStyle(
            color = CustomThemeAccessor.colors.textPrimary,
            fontSize = getDpToSp(17),
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Left,
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 9.5.dp),
            text = title,
            style = optionDialogTitleTextStyle,
        )

        // A row is selected only when it equals orderOption, so if flags hides orderOption's own
        // row, no visible row shows as selected.
        if (flags.hasTime()) {
            DialogMenuItem(
                iconRes = R.drawable.ic_sort_time,
                text = stringResource(id = R.string.sort_time),
                selected = orderOption == SortOrder.Time,
                onClick = { checked ->
                    if (checked) onOrderChanged(SortOrder.Time) else {}
                }
            )
        }
        if (flags.hasConversation()) {
            DialogMenuItem(
                iconRes = R.drawable.ic_sort_conversation,
                text = stringResource(id = R.string.sort_conversation),
                selected = orderOption == SortOrder.Conversation,
                onClick = { checked ->
                    if (checked) onOrderChanged(SortOrder.Conversation) else {}
                }
            )
        }
        if (flags.hasSender()) {
            DialogMenuItem(
                iconRes = R.drawable.ic_sort_sender,
                text = stringResource(id = R.string.sort_sender),
                selected = orderOption == SortOrder.Sender,
                onClick = { checked ->
                    if (checked) onOrderChanged(SortOrder.Sender) else {}
                }
            )
        }
    }
}

/**
 * Draws an icon above a label in a rounded 6.dp box whose look follows selected. A selected box
 * gets a 1.dp accent border, an accent icon and bold text. An unselected one gets a filled
 * iconBackground, an inactive-colored icon and regular text. The decoration is chained onto the
 * modifier passed in, so the caller's size and placement still apply.
 */
@Composable
private fun OrderIcon(
    modifier: Modifier,
    iconRes: Int,
    description: String,
    selected: Boolean
) {
    val border = if (selected)
        modifier.border(
            1.dp,
            CustomThemeAccessor.colors.accent,
            RoundedCornerShape(6.dp)
        )
    else modifier.background(
        CustomThemeAccessor.colors.iconBackground,
        RoundedCornerShape(6.dp)
    )
    val contentColor =
        if (selected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.iconInactive
    // The decorated modifier becomes the column's own, and the icon and label are centered both
    // ways inside it.
    Column(
        modifier = border,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            colorFilter = ColorFilter.tint(contentColor)
        )

        Text(
            text = description,
            style = TextStyle(
                color = contentColor,
                fontSize = getDpToSp(14),
                fontWeight = FontWeight(if (selected) 700 else 400),
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Confirm/cancel dialog that opens BottomMenuDialogContents in CustomModalBottomSheet and keeps
 * one piece of its own state, isDialogVisible, which starts true. The sheet is composed only while
 * that flag is true, so it leaves composition when the keyboard appears and is composed afresh
 * once the keyboard is gone. The user's answer comes back through onChecked, true for the ok label
 * and false for cancel. Nothing here closes the sheet on either answer.
 */
@Composable
fun BottomMenuDialog(
    title: String,
    moreContent: String = "",
    icon: Int = R.drawable.ic_dialog_notice,
    okTitle: Int = R.string.dialog_confirm,
    cancelTitle: Int = R.string.dialog_cancel,
    onShow: () -> Unit = {},
    onDismissRequest: () -> Unit = {},
    onChecked: (Boolean) -> Unit = {},
) {
    // Called in the composition body, so it runs on each recomposition of this function, with
    // force set to true so focus is cleared even from a node that would otherwise hold on to it.
    LocalFocusManager.current.clearFocus(true)
    // The keyboard counts as visible when the IME inset has any bottom height above zero in the
    // current density.
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val coroutineScope = rememberCoroutineScope()
    var isDialogVisible by remember { mutableStateOf(true) }
    // Hide the dialog while the keyboard is shown.
    LaunchedEffect(isImeVisible) {
        // Keyed on isImeVisible, this effect reruns on each change, so the flag also turns true
        // again once the keyboard closes and the sheet returns.
        if (isImeVisible) {
            isDialogVisible = false
            coroutineScope.launch {
            }
        } else {
            isDialogVisible = true
        }
    }
    if (isDialogVisible) {
        CustomModalBottomSheet(
            onShow = onShow,
            onDismissRequest = { onDismissRequest() }
        ) {
            BottomMenuDialogContents(
                title = title,
                moreContent = moreContent,
                icon = icon,
                okTitle = okTitle,
                cancelTitle = cancelTitle,
                onChecked = onChecked,
            )
        }
    }
}

/**
 * Thin wrapper that forwards onShow, onDismissRequest and content unchanged to
 * CustomModalBottomSheet. Every sheet-based dialog in this file opens through it except
 * BottomMenuDialog, which calls CustomModalBottomSheet directly.
 */
@Composable
fun CustomBottomDialog(
    onShow: () -> Unit,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    CustomModalBottomSheet(
        onShow = onShow,
        onDismissRequest = onDismissRequest,
    ) {
        content()
    }
}

/**
 * Renders the notice contents without a sheet, with a long moreContent string to show wrapping.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewBottomMenuDialog() {
    BottomMenuDialogContents(
        title = stringResource(id = ClearOption.Clear.titleRes),
        moreContent = "메일함길이최대치표시에대한테스트입니다. 이건 실제 프로덕에 포함 되지는 않아요 ",
    )
}

/**
 * Renders the preview above under NMailTheme with FontSize.HUGE, which enlarges the measured text
 * heights.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewBottomMenuDialogBig() {
    NMailTheme(
        fontSize = FontSize.HUGE
    ) {
        PreviewBottomMenuDialog()
    }
}

/**
 * Lays out an icon, a title and optional moreContent above a divider and a cancel/ok row. Before
 * composing, it measures the title, moreContent and ok label, then adds fixed paddings to get an
 * estimated height. If that estimate exceeds the window height minus 110.dp, the icon and texts go
 * into a fixed-height scrolling column, while the divider and button row stay below it and remain
 * visible. On non-compact screens the body is capped at 420.dp wide.
 */
@Composable
fun BottomMenuDialogContents(
    title: String,
    moreContent: String,
    icon: Int = R.drawable.ic_dialog_notice,
    okTitle: Int = R.string.dialog_confirm,
    cancelTitle: Int = R.string.dialog_cancel,
    onChecked: (Boolean) -> Unit = {},
) {
    val screenStyle = LocalScreenStyle.current
    val focusRequester = remember { FocusRequester() }
    val containerSize = LocalWindowInfo.current.containerSize
    // Height budget for the whole sheet: the window's height converted to dp, less 110.dp.
    // Example: a 700.dp window leaves 590.dp.
    val dialogAvailableHeight = containerSize.height.pxToDp() - 110.dp
    val iconSize = 35.dp

    // On compact screens the texts get 20.dp side padding. Wider screens get none and are limited
    // by the 420.dp width cap instead.
    val textHorizontalPadding = if (screenStyle.isCompact()) 20.dp else 0.dp

    val style = CustomThemeAccessor.typography.body4
    val width = containerSize.width
    // The title's height is measured with the window width, in pixels, as its only limit.
    val size = measureConstrainedTextHeight(title, style, Constraints(maxWidth = width))

    // The width limit for moreContent, in pixels: on compact screens, the window width less one
    // textHorizontalPadding. Otherwise it is 420.dp converted to pixels, matching the widthIn cap
    // applied below.
    val moreContentMaxWidth = if (screenStyle.isCompact()) {
        width - dpToPx(textHorizontalPadding)
    } else {
        dpToPx(420.dp)
    }
    val moreContentSize = measureConstrainedTextHeight(
        moreContent,
        CustomThemeAccessor.typography.sub3,
        Constraints(maxWidth = moreContentMaxWidth.toInt())
    )
    // Constraints() sets no width limit, so the ok label is measured without wrapping.
    val okTitleSize = measureConstrainedTextHeight(
        stringResource(id = okTitle),
        CustomThemeAccessor.typography.body4,
        Constraints()
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Estimated height of the contents, used to decide whether they have to scroll.
        val titleAreaHeight = 26.dp + iconSize + size
        // The 26.dp in titleAreaHeight is the icon's 15.dp top padding plus its 11.dp bottom
        // padding. moreContentBottomPadding serves both in the estimate and as the moreContent
        // Text's bottom padding.
        val moreContentBottomPadding = 27.dp
        // The tail adds 24.dp when moreContent is empty, otherwise 14.dp, then the ok label's
        // height, then 29.dp. Example with title height 22.dp, empty moreContent, ok
        // label 22.dp: 26 + 35 + 22 + 27 + 0 + 24 + 22 + 29 = 185.dp.
        val contentsHeight = titleAreaHeight + moreContentBottomPadding + moreContentSize +
            (if (moreContent.isNotEmpty()) 14.dp else 24.dp) + okTitleSize + 29.dp

        // Logs both heights on every composition, which shows which branch below was taken.
        MailLogger.debug(
            "CustomBottomDialog",
            "dialogAvailableHeight: $dialogAvailableHeight, contentsHeight: $contentsHeight"
        )
        // A scrolling body's height leaves room for the button row: the available height, minus
        // the ok label's height, minus 29.dp. That 29.dp is the row's 14.5.dp padding above and
        // below. Example: 590.dp available and a 22.dp label give a 539.dp scrolling body. Every
        // branch attaches focusRequester, because the effect below requests focus on it.
        val contentsModifier = if (screenStyle.isCompact()) {
            if (dialogAvailableHeight < contentsHeight) {
                Modifier
                    .height(dialogAvailableHeight - okTitleSize - 29.dp)
                    .focusRequester(focusRequester)
                    .verticalScroll(rememberScrollState())
            } else {
                Modifier.focusRequester(focusRequester)
            }
        } else {
            if (dialogAvailableHeight < contentsHeight) {
                Modifier
                    .widthIn(max = 420.dp)
                    .height(dialogAvailableHeight - okTitleSize - 29.dp)
                    .focusRequester(focusRequester)
                    .verticalScroll(rememberScrollState())
            } else {
                Modifier
                    .widthIn(max = 420.dp)
                    .focusRequester(focusRequester)
            }
        }
        // Only this column carries the height limit and the scroll, so the icon, title and
        // moreContent scroll while the divider and buttons stay fixed underneath.
        Column(
            modifier = contentsModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 15.dp, bottom = 11.dp)
                    .width(iconSize)
                    .height(iconSize)
            )
            // An empty title composes no Text at all.
            if (title.isNotEmpty()) {
                // The title's bottom gap is 14.dp when moreContent follows and 24.dp when nothing
                // does, the same choice the height estimate makes.
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = textHorizontalPadding,
                        end = textHorizontalPadding,
                        bottom = if (moreContent.isNotEmpty()) 14.dp else 24.dp
                    ),
                    color = CustomThemeAccessor.colors.titleText,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body4
                )
            }

            if (moreContent.isNotEmpty()) {
                Text(
                    text = moreContent,
                    modifier = Modifier.padding(
                        start = textHorizontalPadding,
                        end = textHorizontalPadding,
                        bottom = moreContentBottomPadding
                    ),
                    color = CustomThemeAccessor.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.sub3
                )
            }
        }

        // Keyed on Unit, this runs once when the contents enter composition, after the column
        // above has attached focusRequester, and requests focus on the dialog body.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 14.5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passing -1 as cancelTitle drops the cancel label and its divider, and the ok label
            // then fills the whole row through its weight.
            if (cancelTitle != -1) {
                Text(
                    text = stringResource(id = cancelTitle),
                    modifier = Modifier
                        .weight(1f)
                        .noRippleClickable(role = Role.Button) { onChecked(false) },
                    color = CustomThemeAccessor.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body3
                )
                VerticalDivider(
                    modifier = Modifier
                        .height(18.dp)
                        .width(1.dp),
                    color = CustomThemeAccessor.colors.divider
                )
            }
            // The ok label always shows, and tapping it reports true through onChecked. The cancel
            // label reports false.
            Text(
                text = stringResource(id = okTitle),
                modifier = Modifier
                    .weight(1f)
                    .noRippleClickable(role = Role.Button) { onChecked(true) },
                color = CustomThemeAccessor.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = CustomThemeAccessor.typography.body4
            )
        }
    }
}

/**
 * Previews the notice contents across devices and light/dark themes. The preview window's size
 * class is fed into NMailTheme, so both the compact and the wide layouts appear.
 */
@PreviewDevices
@PreviewLightDark
@Composable
fun BottomMenuDialogTextOverFlowPreview() {
    val windowSizeClass: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass

    NMailTheme(
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)
    ) {
        PreviewBottomMenuDialog()
    }
}

/**
 * Previews the order picker with Conversation selected and the default ListOptionFlags.All.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewListOptionDialog() {
    ListOptionBottomSheetContents(
        orderOption = SortOrder.Conversation,
        title = "뷰타입 설정",
    )
}

/**
 * Renders the order picker preview with FontSize.HUGE.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewListOptionDialogBig() {
    NMailTheme(
        fontSize = FontSize.HUGE
    ) {
        PreviewListOptionDialog()
    }
}

/**
 * Previews OrderIcon in its selected state inside a 108.dp by 66.dp box that it fills.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewIconOn() {
    Box(
        modifier = Modifier
            .width(108.dp)
            .height(66.dp),
        contentAlignment = Alignment.TopStart
    ) {
        OrderIcon(
            modifier = Modifier.fillMaxSize(),
            iconRes = R.drawable.ic_sort_time,
            description = "시간순",
            true
        )
    }
}

/**
 * Previews OrderIcon in its unselected state at the same 108.dp by 66.dp size.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreviewIconOff() {
    Box(
        modifier = Modifier
            .width(108.dp)
            .height(66.dp),
        contentAlignment = Alignment.TopStart
    ) {
        OrderIcon(
            modifier = Modifier.fillMaxSize(),
            iconRes = R.drawable.ic_sort_time,
            description = "시간순",
            false
        )
    }
}

/**
 * Previews the download sheet in light and dark themes with the default isCompact of true.
 */
@PreviewLightDark
@Composable
fun PreviewImageSaveDialog() {
    NMailTheme {
        SelectDownloadPathDialog(
            onDismissRequest = {},
            onClickLocal = {},
            onClickMyBox = {},
        )
    }
}

/**
 * Previews the download sheet without NMailTheme, with isCompact set to true.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDownloadAllDialog() {
    SelectDownloadPathDialog(
        onDismissRequest = {},
        onClickLocal = {},
        onClickMyBox = {},
        isCompact = true
    )
}

/**
 * Previews the popup contents with three buttons: a cancel button with focus false and id -1, then
 * two options with focus true and ids 0 and 1. The two focused buttons render bold in the primary
 * color.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEditorSaveContent() {
    CustomPopupDialogContent(title = stringResource(id = R.string.editor_save_title), buttons = listOf(
        DialogButton(
            title = stringResource(id = R.string.dialog_cancel),
            focus = false,
            id = -1
        ),
        DialogButton(
            title = stringResource(id = R.string.editor_save_first_option),
            focus = true,
            id = 0
        ),
        DialogButton(
            title = stringResource(id = R.string.editor_save_second_option),
            focus = true,
            id = 1
        ),
    ), iconRes = R.drawable.ic_dialog_save)
}

/**
 * Previews the sender list with one long name and the entry matching selectName highlighted.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSelectSenderNameDialogContent() {
    SelectSenderNameDialogContent(listOf(
        "예시회사 홍길동",
        "홍길동",
        "Gildong",
        "보내는 이름 글자수는 최대 40자까지 입력가능 이후 말줄임됩니다",
        "넘는수",
        "메일보내는사람",
        ),
        "홍길동"
    )
}

/**
 * Renders the popup contents preview with FontSize.HUGE.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEditorSaveContentBig() {
    NMailTheme(
        fontSize = FontSize.HUGE
    ) {
        PreviewEditorSaveContent()
    }
}

/**
 * Download-destination sheet with two 52.dp tappable rows, each calling its own callback; neither
 * tap dismisses the sheet here. When isCompact is true, a divider and a highlighted notice follow,
 * and the column height is fixed to fit them: 52 + 52 + 7.dp divider padding + 1.dp divider + 62 =
 * 174.dp. Otherwise the height is 103.dp. isCompact comes from the caller rather than from
 * LocalScreenStyle.
 */
@Composable
fun SelectDownloadPathDialog(
    onDismissRequest: () -> Unit,
    onClickLocal: () -> Unit,
    onClickMyBox: () -> Unit,
    isCompact: Boolean = true
) {
    CustomBottomDialog(
        onShow = {},
        onDismissRequest = { onDismissRequest() },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (isCompact) 174.dp else 103.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .noRippleClickable(
                            role = Role.Button,
                            onClick = onClickLocal
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.download_to_device),
                        color = CustomThemeAccessor.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        style = CustomThemeAccessor.typography.body3
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .noRippleClickable(
                            role = Role.Button,
                            onClick = onClickMyBox
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.download_to_mybox),
                        color = CustomThemeAccessor.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        style = CustomThemeAccessor.typography.body3
                    )
                }

                if (isCompact) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(top = 7.dp),
                        thickness = 1.dp,
                        color = CustomThemeAccessor.colors.dividerLight
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(62.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Builds one string: the highlight text comes first in the accent color,
                        // then the notice text. The notice text has no span of its own, so it
                        // takes the Text's tertiary color.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(SpanStyle(color = CustomThemeAccessor.colors.accent)) {
                                    append(stringResource(id = R.string.download_notice_highlight))
                                }
                                append(stringResource(id = R.string.download_notice))
                            },
                            color = CustomThemeAccessor.colors.textTertiary,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            style = CustomThemeAccessor.typography.sub5
                        )
                    }
                }
            }
        }
    )
}

/**
 * Opens SelectSenderNameDialogContent in a sheet. onSelect fires only for a name other than
 * selectName, and nothing here closes the sheet when it does.
 */
@Composable
fun SelectSenderNameDialog(
    senderNames: List<String>,
    selectName: String,
    onDismissRequest: () -> Unit = {},
    onSelect: (String) -> Unit = {},
) {
    CustomBottomDialog(
        onShow = { },
        onDismissRequest = { onDismissRequest() }, content = {
            SelectSenderNameDialogContent(senderNames, selectName, onSelect)
        }
    )
}

/**
 * Popup in a sheet whose buttons report their DialogButton.id through onSelect, not their position
 * in the list.
 */
@Composable
fun CustomPopupDialog(
    onShow: () -> Unit,
    onDismissRequest: () -> Unit = {},
    title: String,
    buttons: List<DialogButton>,
    iconRes: Int,
    onSelect: (Int) -> Unit = {}
) {
    CustomBottomDialog(
        onShow = onShow,
        onDismissRequest = { onDismissRequest() }, content = {
            CustomPopupDialogContent(title, buttons, iconRes, onSelect)
        }
    )
}

/**
 * Draws an icon, a centered title and a row of equal-width buttons separated by short vertical
 * dividers. Each button takes weight 1f, so n buttons split the row evenly, with one divider
 * between each pair: three buttons give two dividers. A button with focus set is drawn in the
 * primary color and body4 style, the rest in the secondary color and body3. An empty list leaves
 * the row empty.
 */
@Composable
fun CustomPopupDialogContent(
    title: String,
    buttons: List<DialogButton>,
    iconRes: Int,
    onSelect: (Int) -> Unit = {}
) {
    // The title always gets 24.dp below it. On non-compact screens it is also capped at 420.dp
    // wide, so it wraps instead of spanning a wide window.
    val titleModifier = if (LocalScreenStyle.current.isCompact()) Modifier.padding(bottom = 24.dp)
    else Modifier
        .padding(bottom = 24.dp)
        .widthIn(max = 420.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CustomThemeAccessor.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 15.dp, bottom = 12.dp)
                .size(35.dp)
        )
        Text(
            text = title,
            modifier = titleModifier,
            style = TextStyle(
                color = CustomThemeAccessor.colors.titleText,
                fontSize = getDpToSp(16),
                fontWeight = FontWeight(600),
                letterSpacing = getLetterSpacing(-0.5),
                textAlign = TextAlign.Center,
                lineHeight = getDpToSp(22)
            )
        )

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            buttons.forEachIndexed { index, button ->
                Text(
                    text = button.title,
                    modifier = Modifier
                        .weight(1f)
                        .noRippleClickable(role = Role.Button) { onSelect(button.id) },
                    color = if (button.focus) CustomThemeAccessor.colors.textPrimary
                    else CustomThemeAccessor.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = if (button.focus) CustomThemeAccessor.typography.body4
                    else CustomThemeAccessor.typography.body3
                )
                if (index != buttons.size - 1) {
                    VerticalDivider(
                        modifier = Modifier
                            .height(18.dp)
                            .width(1.dp),
                        color = CustomThemeAccessor.colors.divider
                    )
                }
            }
        }
    }
}

/**
 * One 52.dp radio-style row: icon and label at the start, and a check mark at the end only when
 * selected, pushed apart by SpaceBetween. Selection switches the colors to accent and the label
 * weight to 700. onClick receives !selected, so an already-selected row reports false and an
 * unselected one reports true.
 */
@Composable
private fun DialogMenuItem(
    iconRes: Int,
    text: String,
    selected: Boolean,
    onClick: (Boolean) -> Unit = {},
) {
    val contentColor =
        if (selected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.iconInactive

    val subTextColor =
        if (selected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary

    val textWeight = if (selected) 700 else 400

    // Localized selected/unselected text, set below as the row's stateDescription alongside the
    // RadioButton role.
    val labelRes =
        if (selected) stringResource(R.string.state_selected) else stringResource(
            id = R.string.state_unselected
        )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .semantics(mergeDescendants = false) {
                stateDescription = labelRes
            }
            .noRippleClickable(
                role = Role.RadioButton,
                onClick = { onClick(!selected) }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(contentColor)
            )

            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = text,
                style = TextStyle(
                    color = subTextColor,
                    fontSize = getDpToSp(16),
                    fontWeight = FontWeight(textWeight),
                    letterSpacing = getLetterSpacing(-0.3)
                )
            )
        }

        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(contentColor)
            )
        }
    }

}

/**
 * Lists sender names under a title, highlighting the one equal to selectName. The height is capped
 * at three quarters of the window height left after 25.dp and the keyboard: an 800.dp window with
 * a 300.dp keyboard gives (800 − 25 − 300) × 0.75 = 356.25.dp. The names scroll inside that cap in
 * a LazyColumn. Matching uses string equality, so every entry equal to selectName is highlighted.
 * An empty list shows only the title.
 */
@Composable
fun SelectSenderNameDialogContent(
    senderNames: List<String>,
    selectName: String,
    onSelect: (String) -> Unit = {},
) {
    val windowInfo = LocalWindowInfo.current
    // The keyboard height is passed through pxToDp below, so it is taken as pixels. Each change
    // recomposes and moves the height cap.
    val keyboardHeight by rememberKeyboardHeight()
    val containerSize =
        (windowInfo.containerSize.height.pxToDp() - 25.dp - keyboardHeight.pxToDp()) * 0.75f
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(max = containerSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding(20.dp), vertical = 9.5.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(id = R.string.select_sender_name_title),
                color = CustomThemeAccessor.colors.textPrimary,
                style = CustomThemeAccessor.typography.sub1,
            )
        }
        val scrollState = rememberLazyListState()
        LazyColumn(state = scrollState) {
            // Items are produced by index with no key, reading each name from senderNames at that
            // index.
            items(senderNames.size) { index ->
                val item = senderNames[index]
                val selected = selectName == item
                val textWeight = if (selected) 700 else 400
                val textColor =
                    if (selected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = horizontalPadding(16.dp), vertical = 14.5.dp)
                        .noRippleClickable(
                            role = Role.Button,
                            onClick = {
                                if (!selected) {
                                    // Tapping the already-selected name does nothing; only a
                                    // different name reaches onSelect.
                                    onSelect(item)
                                }
                            }),
                    text = item,
                    color = textColor,
                    fontSize = getDpToSp(16),
                    fontWeight = FontWeight(textWeight)
                )
            }
        }
    }
}
