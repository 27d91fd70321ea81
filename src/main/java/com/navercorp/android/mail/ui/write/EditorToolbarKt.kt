/*
 * Builds the formatting toolbar for the mail write screen: a fixed bottom row of three icons and,
 * above it, a panel that slides in with font size, four text-style toggles and a font-colour
 * swatch. EditorToolMenu holds which toolbar icon is selected and whether the panel is expanded.
 * It reports a height to WriteViewModel whenever the panel opens or closes, and it feeds the panel
 * the size, styles and colour collected from the view model's flows. EditorToolMenuFontStyle keeps
 * no state and draws the size or colour submenu over its own row; the caller owns those submenus'
 * visibility, which changes through onChangeMenuFontSize and onChangeMenuFontColor. Every toggle
 * is an EditorToolIcon, which tints itself by state and hands the inverted checked value back on
 * tap.
 */
package com.navercorp.android.mail.ui.write

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.NMailCustomTheme
import com.navercorp.android.mail.ui.util.horizontalPaddingType1
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.MailLogger

/**
 * Draws one icon as a tinted image that acts as a button. It keeps no checked state of its own: a
 * tap passes !isChecked to onClick, and the caller decides what that means. isDisabled changes
 * only the tint. The clickable stays attached, so a tap on a disabled icon still reaches onClick.
 * The default 40dp size applies only when the caller passes no modifier; any passed modifier
 * replaces it.
 */
@Composable
private fun EditorToolIcon(
    iconRes: Int,
    isChecked: Boolean,
    isDisabled: Boolean = false,
    contentDescription: String = "",
    stateDescription: String = "",
    modifier: Modifier = Modifier.size(40.dp),
    onClick: (Boolean) -> Unit,
) {
    // The same remembered source feeds both the clickable and collectIsPressedAsState, so a press
    // on this icon changes its tint. A new source on every recomposition would drop the pressed
    // state partway through a press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val color =
        when {
            // Precedence runs disabled, then checked, then pressed. For example, a checked icon
            // held down stays accent-coloured, and a disabled one is drawn at 0.2 alpha whatever
            // else is true.
            isDisabled -> CustomThemeAccessor.colors.iconPrimary.copy(alpha = 0.2f)
            isChecked -> CustomThemeAccessor.colors.accent
            isPressed -> CustomThemeAccessor.colors.iconPrimary.copy(alpha = 0.4f)
            else -> CustomThemeAccessor.colors.iconPrimary
        }

    Image(
        painter = painterResource(id = iconRes),
        contentDescription = contentDescription,
        modifier =
            modifier.then(
                Modifier
                    .semantics {
                        // Set even when empty, so icons with no state description expose an empty
                        // state to accessibility services rather than none.
                        this.stateDescription = stateDescription
                    }.composed {
                        // indication is null, so no ripple is drawn; the only press feedback is
                        // the 0.4-alpha tint chosen above.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            role = Role.Button,
                        ) {
                            // The toggled value is computed from isChecked as it stood at this
                            // composition, so two taps before a recomposition both send the same
                            // value.
                            onClick(!isChecked)
                        }
                    },
            ),
        contentScale = ContentScale.Inside,
        colorFilter = ColorFilter.tint(color),
    )
}

/**
 * Bottom toolbar plus expandable formatting panel. selectedFontOption holds the drawable id of the
 * toolbar icon shown as checked, and isFontOptionExpanded controls the panel. Both are local
 * remembered state that initState clears. Whether the size and colour submenus are visible is
 * passed in and changed only through the two onChangeMenu callbacks. Every size, style or colour
 * change the panel reports is forwarded to onClickFontStyle as nullable parts.
 */
@Composable
fun EditorToolMenu(
    modifier: Modifier,
    writeViewModel: WriteViewModel,
    isDisabled: Boolean,
    isFontSizeMenuShown: Boolean,
    isFontColorMenuShown: Boolean,
    onChangeMenuFontSize: (Boolean) -> Unit,
    onChangeMenuFontColor: (Boolean) -> Unit,
    onClickFontStyle: (FontSizeOption?, List<TextStyle2>?, TextColorOption?) -> Unit,
    onClickFontSize: () -> Unit = {},
    onClickFontColor: () -> Unit = {},
) {
    // The drawable ids also serve as item keys. selectedFontOption stores one of them, and both
    // onAppFontItemClick and the label loop branch on them, so a new icon needs a branch in each.
    val iconList =
        listOf(
            R.drawable.ic_editor_text_style,
            R.drawable.ic_editor_toolbar_font_size,
            R.drawable.ic_editor_toolbar_font_color,
        )
    // null means no toolbar icon is checked; the comparison below maps null to -1 so it never
    // matches a drawable id.
    var selectedFontOption by remember { mutableStateOf<Int?>(null) }
    var isFontOptionExpanded by remember { mutableStateOf(false) }

    // Keyed on the flag, so the effect runs again only when the panel flips: 45 is reported on
    // opening and 0 on closing, including a close caused by initState.
    LaunchedEffect(isFontOptionExpanded) {
        if (isFontOptionExpanded) {
            writeViewModel.setToolMenuHeight(45)
        } else {
            writeViewModel.setToolMenuHeight(0)
        }
    }

    // Resets both pieces of local state together, so the panel never stays open without the
    // text-style icon being the selected one.
    fun initState() {
        isFontOptionExpanded = false
        selectedFontOption = null
    }

    // Runs during composition on every recomposition while disabled. Any selection or expansion a
    // tap writes is therefore cleared on the next pass, and the toolbar stays collapsed and
    // unchecked.
    if (isDisabled) {
        initState()
    }

    // Handles a toolbar tap, where isSelected is the inverted checked value from EditorToolIcon.
    // Tracing the text-style icon while unchecked: isSelected is true, so selectedFontOption
    // becomes its id, loadTextStyle runs and the panel expands. A second tap gives false, which
    // clears the selection and collapses the panel.
    fun onAppFontItemClick(
        item: Int,
        isSelected: Boolean,
    ) {
        if (isSelected) {
            selectedFontOption = item
            // Runs for any icon that becomes selected, not only the text-style one, before the
            // panel collects the view model flows.
            writeViewModel.loadTextStyle()
        } else {
            // Clears only when the icon being deselected is the one stored, so it cannot wipe a
            // different icon's selection.
            if (selectedFontOption == item) {
                selectedFontOption = null
            }
        }
        when {
            item == R.drawable.ic_editor_text_style -> {
                isFontOptionExpanded = isSelected
            }

            // The size and colour toolbar icons never open the panel: they call the caller's
            // callback and force it closed. Because they were stored as selected above, they draw
            // checked until tapped again.
            item == R.drawable.ic_editor_toolbar_font_size -> {
                onClickFontSize()
                isFontOptionExpanded = false
            }

            item == R.drawable.ic_editor_toolbar_font_color -> {
                onClickFontColor()
                isFontOptionExpanded = false
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The panel slides in from half its own height over 200 ms. With ExitTransition.None it
        // vanishes at once when collapsed, with no closing animation.
        AnimatedVisibility(
            visible = isFontOptionExpanded,
            enter =
                slideInVertically(
                    animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
                    initialOffsetY = { it / 2 },
                ),
            exit = ExitTransition.None,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                HorizontalDivider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                    color = CustomThemeAccessor.colors.divider,
                )
                // Collected inside the visible content, so the three flows are only observed while
                // the panel is shown, and only while the lifecycle is at least started.
                val fontColor by writeViewModel.editorFontColor.collectAsStateWithLifecycle()
                val fontStyles by writeViewModel.editorFontOptions.collectAsStateWithLifecycle()
                val fontSize by writeViewModel.editorFontSize.collectAsStateWithLifecycle()
                // Logs on every recomposition of the panel content, not only when the colour
                // changes.
                MailLogger.debug("EditorToolbar", "selectColor!! - $fontColor")
                EditorToolMenuFontStyle(
                    editorFontSize = fontSize,
                    editorFontOptions = fontStyles,
                    editorFontColor = fontColor,
                    isFontSizeMenuShown = isFontSizeMenuShown,
                    isFontColorMenuShown = isFontColorMenuShown,
                    onChangeMenuFontSize = onChangeMenuFontSize,
                    onChangeMenuFontColor = onChangeMenuFontColor,
                    onClickFontStyle = {
                        if (isFontOptionExpanded) {
                            // Reached from the panel's back handler when no submenu is open. The
                            // expanded check skips the reset when the panel is already closed.
                            initState()
                        }
                    },
                    onStyleChange = { size, styles, color ->
                        onClickFontStyle(size, styles, color)
                    },
                    onFontSizeSelected = writeViewModel::setEditorFontSize,
                    onFontColorSelected = writeViewModel::setEditorFontColor,
                    onFontStyleSelected = writeViewModel::toggleFontOption,
                )
            }
        }

        // This divider is always drawn; the one inside the panel appears only while it is
        // expanded, so an open panel has a divider above and below.
        HorizontalDivider(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )

        // Fixed 44dp row with 9dp between icons. The background clickable catches taps that land
        // in the gaps between icons, so they stop at the toolbar.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(CustomThemeAccessor.colors.background)
                    .padding(start = horizontalPaddingType1(9.dp), end = horizontalPaddingType1(8.dp))
                    .composed {
                        // Absorbs taps on the toolbar background
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                        ) {}
                    },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            // Builds accessibility labels per icon. Only the text-style icon reports expanded or
            // collapsed. The size and colour icons report a state only when disabled and an empty
            // one otherwise.
            iconList.forEach {
                // Declared without a value and assigned exactly once in every branch, including
                // else, which Kotlin requires before it is read.
                val contentDescription: String
                var stateDescription = ""
                when (it) {
                    R.drawable.ic_editor_text_style -> {
                        contentDescription = stringResource(id = R.string.text_editor)
                        stateDescription =
                            if (isDisabled) {
                                stringResource(id = R.string.toolbar_state_disabled)
                            } else if (isFontOptionExpanded) {
                                stringResource(id = R.string.toolbar_state_expanded)
                            } else {
                                stringResource(id = R.string.toolbar_state_collapsed)
                            }
                    }

                    R.drawable.ic_editor_toolbar_font_size -> {
                        contentDescription = stringResource(id = R.string.toolbar_font_size)
                        if (isDisabled) {
                            stateDescription = stringResource(id = R.string.toolbar_state_disabled)
                        }
                    }

                    R.drawable.ic_editor_toolbar_font_color -> {
                        contentDescription = stringResource(id = R.string.toolbar_font_color)
                        if (isDisabled) {
                            stateDescription = stringResource(id = R.string.toolbar_state_disabled)
                        }
                    }

                    else -> {
                        contentDescription = ""
                    }
                }
                // At most one icon is checked, since selectedFontOption holds a single id.
                val isSelected = (selectedFontOption ?: -1) == it

                EditorToolIcon(
                    iconRes = it,
                    isChecked = isSelected,
                    isDisabled = isDisabled,
                    contentDescription = contentDescription,
                    stateDescription = stateDescription,
                ) { isChecked ->
                    onAppFontItemClick(it, isChecked)
                }
            }
        }
    }

    // While the panel is expanded, back collapses it and clears the selection; otherwise back
    // goes on to the write screen's own handler.
    BackHandler(enabled = isFontOptionExpanded) {
        initState()
    }
}

/**
 * The formatting panel: one 44dp row with a size button, bold, italic, underline and
 * cancellation-line toggles, and a colour swatch. When shown, the size or colour submenu is
 * stacked in the same Box, where later children draw over the row. Checked states come only from
 * the three editor parameters. Each change calls the matching on…Selected callback and then
 * onStyleChange with only the changed part non-null.
 */
@Composable
fun EditorToolMenuFontStyle(
    editorFontSize: FontSizeOption,
    editorFontOptions: List<TextStyle2> = emptyList(),
    editorFontColor: TextColorOption = TextColorOption.NONE,
    isFontSizeMenuShown: Boolean,
    isFontColorMenuShown: Boolean,
    onChangeMenuFontSize: (Boolean) -> Unit,
    onChangeMenuFontColor: (Boolean) -> Unit,
    onClickFontStyle: () -> Unit = {},
    onStyleChange: (
        FontSizeOption?,
        List<TextStyle2>?,
        TextColorOption?,
    ) -> Unit = { _: FontSizeOption?, _: List<TextStyle2>?, _: TextColorOption? -> },
    onFontSizeSelected: (FontSizeOption) -> Unit = {},
    onFontColorSelected: (TextColorOption) -> Unit = {},
    onFontStyleSelected: (TextStyle2) -> Unit = {},
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.backgroundSecondary)
                .height(44.dp)
                .padding(start = horizontalPaddingType1(9.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .composed {
                        // Absorbs taps on the menu background
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                        ) {}
                    },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Drawn checked whenever the size is not NORMAL; in the BIG preview it is
            // accent-tinted. The click lambda ignores the toggled value and always opens the size
            // submenu.
            EditorToolIcon(
                iconRes = R.drawable.ic_editor_font_size,
                isChecked = editorFontSize != FontSizeOption.NORMAL,
                contentDescription = stringResource(id = R.string.font_size),
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp),
                onClick = {
                    ClickLogger.logFormatHeading()
                    onChangeMenuFontSize(true)
                },
            )
            Spacer(modifier = Modifier.width(9.dp))

            // A tap toggles bold through onFontStyleSelected, then reports the style list held at
            // this composition, with size and colour null.
            EditorToolIcon(
                iconRes = R.drawable.ic_editor_font_bold,
                isChecked = editorFontOptions.contains(TextStyle2.BOLD),
                contentDescription = stringResource(id = R.string.font_bold),
                stateDescription =
                    if (editorFontOptions.contains(TextStyle2.BOLD)) {
                        stringResource(id = R.string.state_selected)
                    } else {
                        stringResource(id = R.string.state_not_selected)
                    },
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp),
                onClick = {
                    ClickLogger.logFormatBold()
                    onFontStyleSelected(TextStyle2.BOLD)
                    onStyleChange(null, editorFontOptions, null)
                },
            )
            Spacer(modifier = Modifier.width(9.dp))

            // Same pattern as bold, for ITALIC: the state description follows the list, and a tap
            // toggles and then reports the style list.
            EditorToolIcon(
                iconRes = R.drawable.ic_editor_font_italic,
                isChecked = editorFontOptions.contains(TextStyle2.ITALIC),
                contentDescription = stringResource(id = R.string.font_italic),
                stateDescription =
                    if (editorFontOptions.contains(TextStyle2.ITALIC)) {
                        stringResource(id = R.string.state_selected)
                    } else {
                        stringResource(id = R.string.state_not_selected)
                    },
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp),
                onClick = {
                    ClickLogger.logFormatBold()
                    onFontStyleSelected(TextStyle2.ITALIC)
                    onStyleChange(null, editorFontOptions, null)
                },
            )
            Spacer(modifier = Modifier.width(10.dp))

            // Same toggle pattern, for UNDERLINE.
            EditorToolIcon(
                iconRes = R.drawable.ic_editor_font_underline,
                isChecked = editorFontOptions.contains(TextStyle2.UNDERLINE),
                contentDescription = stringResource(id = R.string.font_underline),
                stateDescription =
                    if (editorFontOptions.contains(TextStyle2.UNDERLINE)) {
                        stringResource(id = R.string.state_selected)
                    } else {
                        stringResource(id = R.string.state_not_selected)
                    },
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp),
                onClick = {
                    ClickLogger.logFormatStrike()
                    onFontStyleSelected(TextStyle2.UNDERLINE)
                    onStyleChange(null, editorFontOptions, null)
                },
            )
            Spacer(modifier = Modifier.width(10.dp))

            // Same toggle pattern, for CANCELLATION_LINE.
            EditorToolIcon(
                iconRes = R.drawable.ic_editor_font_cancellation_line,
                isChecked = editorFontOptions.contains(TextStyle2.CANCELLATION_LINE),
                contentDescription = stringResource(id = R.string.font_cancellation_line),
                stateDescription =
                    if (editorFontOptions.contains(TextStyle2.CANCELLATION_LINE)) {
                        stringResource(id = R.string.state_selected)
                    } else {
                        stringResource(id = R.string.state_not_selected)
                    },
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp),
                onClick = {
                    ClickLogger.logFormatStrikethrough()
                    onFontStyleSelected(TextStyle2.CANCELLATION_LINE)
                    onStyleChange(null, editorFontOptions, null)
                },
            )
            Spacer(modifier = Modifier.width(9.dp))

            // The swatch is a plain Image, not an EditorToolIcon, so it has no checked tint and no
            // state description. Any theme whose background differs from the light scheme's gets
            // the dark icon variant. A tap only opens the colour submenu.
            Image(
                painter =
                    painterResource(
                        id =
                            if (CustomThemeAccessor.colors.background !=
                                NMailCustomTheme.lightColorScheme.background
                            ) {
                                editorFontColor.icoDarkResId
                            } else {
                                editorFontColor.icoLightResId
                            },
                    ),
                contentDescription = stringResource(id = R.string.font_color),
                modifier =
                    Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(top = 9.dp, bottom = 9.dp)
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                            ) {
                                onChangeMenuFontColor(true)
                            }
                        },
            )
        }

        Spacer(modifier = Modifier.width(20.dp))

        // With no enter or exit transition, AnimatedVisibility acts as a plain show or hide.
        // Placed after the row in the Box, the submenu covers it while shown.
        AnimatedVisibility(
            visible = isFontSizeMenuShown,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            // The back arrow hides the submenu through the caller. Picking a size updates the view
            // model and reports only the size, and the submenu stays open afterwards.
            EditorToolMenuForFontSize(
                selectedFontSize = editorFontSize,
                onClick = { onChangeMenuFontSize(false) },
                onSelect = {
                    onFontSizeSelected(it)
                    onStyleChange(it, null, null)
                },
            )
        }

        // Same overlay as the size submenu. Picking a colour reports only the colour, and the back
        // arrow hides it.
        AnimatedVisibility(
            visible = isFontColorMenuShown,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            EditorToolMenuForFontColor(
                selectColor = editorFontColor,
                onClick = { onChangeMenuFontColor(false) },
                onSelect = {
                    onFontColorSelected(it)
                    onStyleChange(null, null, it)
                },
            )
        }
    }

    // Enabled whenever the panel is composed, and it closes one layer per press: the size submenu
    // first, then the colour submenu, then the panel itself through onClickFontStyle. If both
    // submenus are flagged, the first press closes only the size one.
    BackHandler {
        if (isFontSizeMenuShown) {
            onChangeMenuFontSize(false)
        } else if (isFontColorMenuShown) {
            onChangeMenuFontColor(false)
        } else {
            onClickFontStyle()
        }
    }
}

/**
 * Preview with size BIG and bold on, and the size submenu drawn over the row.
 */
@Preview
@Composable
fun PreviewEditorToolMenuFontStyle() {
    EditorToolMenuFontStyle(
        editorFontSize = FontSizeOption.BIG,
        editorFontOptions = listOf(TextStyle2.BOLD),
        isFontSizeMenuShown = true,
        isFontColorMenuShown = false,
        onChangeMenuFontSize = {},
        onChangeMenuFontColor = {},
        onClickFontStyle = {},
    )
}

/**
 * Preview of the size submenu with BIGBIG selected.
 */
@Preview
@Composable
fun PreviewEditorToolMenuForFont() {
    EditorToolMenuForFontSize(FontSizeOption.BIGBIG)
}

/**
 * Submenu with a back arrow and one icon per FontSizeOption. selectFontSize is a plain local var,
 * not remembered state. It starts from selectedFontSize on each composition, and assigning it does
 * not cause a recomposition, so the checked icon follows selectedFontSize once the caller
 * recomposes with the new value.
 */
@Composable
fun EditorToolMenuForFontSize(
    selectedFontSize: FontSizeOption,
    onClick: () -> Unit = {},
    onSelect: (FontSizeOption) -> Unit = { },
) {
    // values() yields every constant in declaration order, so each new FontSizeOption adds an icon
    // here automatically.
    val items = FontSizeOption.values()
    var selectFontSize = selectedFontSize

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.backgroundSecondary)
                .composed {
                    // Absorbs taps on the menu background
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                    ) {}
                }.height(44.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_editor_back),
            contentDescription = stringResource(id = R.string.back),
            modifier =
                Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(start = 10.dp, top = 8.dp, end = 6.dp, bottom = 8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                        ) {
                            onClick()
                        }
                    },
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            items.forEach {
                // Joins the generic size label and the option's own title with one space.
                val contentDescription =
                    stringResource(id = R.string.font_size) + " " + stringResource(id = it.titleRes)

                val stateDescription =
                    if (selectFontSize == it) {
                        stringResource(id = R.string.state_selected)
                    } else {
                        stringResource(id = R.string.state_not_selected)
                    }

                // This modifier replaces the default 40dp size with padding plus wrapContentSize,
                // so the icon takes its drawable's own size.
                EditorToolIcon(
                    iconRes = it.iconRes,
                    isChecked = selectFontSize == it,
                    contentDescription = contentDescription,
                    stateDescription = stateDescription,
                    modifier =
                        Modifier
                            .padding(horizontal = 5.dp, vertical = 9.dp)
                            .wrapContentSize(),
                    onClick = { isChecked ->
                        ClickLogger.logFontSize(it)
                        if (isChecked) {
                            // Updated only when the tap checks the icon, but onSelect runs either
                            // way. Tapping the already-selected BIG gives isChecked false, leaves
                            // selectFontSize as BIG and still reports BIG.
                            selectFontSize = it
                        }
                        onSelect(it)
                    },
                )
            }
        }
    }
}

/**
 * Preview of the colour submenu with BLUE selected.
 */
@Preview
@Composable
fun PreviewEditorToolMenuForFontColor() {
    EditorToolMenuForFontColor(TextColorOption.BLUE)
}

/**
 * Colour submenu: a back arrow and a horizontally scrolling LazyRow with one item per
 * TextColorOption. The state parameter lets a caller keep or drive the scroll position; by default
 * it is remembered for as long as this composable stays in composition.
 */
@Composable
fun EditorToolMenuForFontColor(
    selectColor: TextColorOption,
    state: LazyListState = rememberLazyListState(),
    onClick: () -> Unit = {},
    onSelect: (TextColorOption) -> Unit = { },
) {
    // Every TextColorOption constant becomes an item, in declaration order, and an index into this
    // array identifies each item.
    val colorOptions = TextColorOption.values()

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.backgroundSecondary)
                .height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The same back arrow as the size submenu; a tap only calls onClick, which the panel uses
        // to hide this submenu.
        Image(
            painter = painterResource(id = R.drawable.ic_editor_back),
            contentDescription = stringResource(id = R.string.back),
            modifier =
                Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(start = 10.dp, top = 8.dp, end = 6.dp, bottom = 8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                        ) {
                            onClick()
                        }
                    },
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )

        LazyRow(
            state = state,
            contentPadding = PaddingValues(start = 5.dp, end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The index-based items overload gives the entries no keys, so they are identified by
            // position. FontOptionLazyItem is called once per pass over this content, and the
            // lambda it returns builds every item from its index.
            items(colorOptions.size, itemContent = FontOptionLazyItem(colorOptions, selectColor, onSelect))
        }
    }
}
