/*
 * Renders the widget settings page, with a preview area on top and a caller-supplied settings
 * content block below it. The preview shows one static drawable chosen from the widget mode,
 * network state, title flag, resolved folder name and dark-mode rule. It sits on a rounded
 * background whose opacity comes from the configured transparency. Layout takes two passes: the
 * content block reports its measured height into columnHeight, and the next composition sizes the
 * preview from the height left over, switching the column to vertical scrolling when too little
 * remains. In compact mode a folder selection list is drawn on top and forwards the tapped index
 * to onItemSelected.
 */
package com.navercorp.android.mail.widget.widgets

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.ui.common.FolderSelectionList
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.UiState

@Composable
fun WidgetSettingsScreen(
    modifier: Modifier,
    widgetType: WidgetMode,
    networkState: UiState,
    showTitle: Boolean,
    showIcon: Boolean,
    compact: Boolean,
    fontSize: FontSize,
    currentSettings: WidgetSettings,
    foldersState: List<FolderName>,
    onClick: () -> Unit = {},
    onItemSelected: (Int) -> Unit = {}, /// 메일함 클릭시
    content: @Composable () -> Unit = {},
) {
    // Starts empty, so until the effect below has run, the image choice cannot take the folder
    // branch.
    val folderName = remember { mutableStateOf("") }
    val mailboxSelection = currentSettings.mailboxSelection
    // Re-resolves the name whenever the folder list or the selected mailbox changes. A null result
    // from findFolderName is stored as an empty string, which the image selection treats the same
    // as having no folder.
    LaunchedEffect(foldersState, mailboxSelection) {
        folderName.value = findFolderName(foldersState, mailboxSelection) ?: ""
    }

    // Lower bound for the preview area, 202dp for the list widget and 120dp for any other mode.
    val minHeight = if (widgetType == WidgetMode.LIST) 202.dp else 120.dp

    val density = LocalDensity.current
    // Measured pixel height of the content block below the preview. A value of 0 means it has not
    // been measured yet.
    var columnHeight by remember { mutableIntStateOf(0) }
    // A new font size changes the content height, so the old measurement is dropped. The layout
    // then falls back to the unmeasured case until onSizeChanged reports again.
    LaunchedEffect(fontSize) {
        columnHeight = 0
    }

    val state = rememberScrollState()
    BoxWithConstraints(
        modifier,
        contentAlignment = Alignment.BottomCenter,
    ) {


        // Space left for the preview once the content block is taken out. For example, a 600dp
        // container with 420dp of content leaves 180dp.
        val height = maxHeight - with(density) { columnHeight.toDp() }
        // Scrolling is forced on short containers under 350dp. Otherwise it starts only after a
        // real measurement leaves no more than minHeight. In the list example, 180dp is at most
        // 202dp, so the column scrolls, while 300dp of content leaves 300dp and does not.
        val scrollable = maxHeight < 350.dp || columnHeight > 0 && height <= minHeight
        Column(
            modifier = Modifier
                .fillMaxSize()
                .run {
                    // Scrolling is added only when needed, because the unscrolled column is what
                    // lets the weight branch below fill the free space.
                    if (scrollable) verticalScroll(state) else this
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight)
                    .background(CustomThemeAccessor.colors.backgroundSecondary)
                    .run {
                        // When scrolling, the preview is pinned to minHeight. Once measured, it
                        // takes exactly the leftover height. Before any measurement it takes all
                        // remaining space through weight.
                        when {
                            scrollable -> this.height(minHeight)
                            columnHeight > 0 -> this.height(height)
                            else -> weight(1f)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                val transparency = currentSettings.transparency.toFloat()
                // DARK_MODE always gives the dark images. DEVICE_MODE gives them only when
                // showIcon is true, and every other mode gives the light images.
                val isDarkMode = currentSettings.darkModeType == ThemeMode.DARK_MODE ||
                    (currentSettings.darkModeType == ThemeMode.DEVICE_MODE && showIcon)
                // Transparency is read as a percentage, so 100 gives alpha 1.0 (opaque) and 40
                // gives 0.4.
                val alpha = transparency / 100f
                val brush = SolidColor(CustomThemeAccessor.colors.background)

                if (widgetType == WidgetMode.LIST) {
                    // Checks run in priority order: default network state first, then a hidden
                    // title, then whether a folder name was resolved. The first match decides the
                    // image, so a DefaultState preview ignores the title and folder settings.
                    val source = when {
                        networkState == UiState.DefaultState -> {
                            when {
                                isDarkMode -> R.drawable.widget_list_default_state_dark
                                else -> R.drawable.widget_list_default_state_light
                            }
                        }

                        showTitle == false -> {
                            when {
                                isDarkMode -> R.drawable.widget_list_no_title_dark
                                else -> R.drawable.widget_list_no_title_light
                            }
                        }

                        foldersState.isNotEmpty() && folderName.value.isNotEmpty() -> {
                            when {
                                isDarkMode -> R.drawable.widget_list_folder_dark
                                else -> R.drawable.widget_list_folder_light
                            }
                        }

                        else -> {
                            when {
                                isDarkMode -> R.drawable.widget_list_empty_dark
                                else -> R.drawable.widget_list_empty_light
                            }
                        }
                    }
                    // The list preview is a fixed 300x157dp card whose rounded background uses the
                    // transparency alpha computed above.
                    Box(
                        modifier = Modifier
                            .background(
                                brush = brush,
                                shape = RoundedCornerShape(16.dp),
                                alpha = alpha,
                            )
                            .width(300.dp)
                            .height(157.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(source),
                            contentDescription = "widget preview",
                        )
                    }
                } else {
                    val source = when {
                        networkState == UiState.DefaultState -> {
                            when {
                                isDarkMode -> R.drawable.widget_small_default_state_dark
                                else -> R.drawable.widget_small_default_state_light
                            }
                        }

                        showTitle == false -> {
                            when {
                                isDarkMode -> R.drawable.widget_small_no_title_dark
                                else -> R.drawable.widget_small_no_title_light
                            }
                        }

                        // This is the negation of the list branch's folder test, so both modes
                        // choose the folder image under the same condition.
                        foldersState.isEmpty() || folderName.value.isEmpty() -> {
                            when {
                                isDarkMode -> R.drawable.widget_small_empty_dark
                                else -> R.drawable.widget_small_empty_light
                            }
                        }

                        else -> {
                            when {
                                isDarkMode -> R.drawable.widget_small_folder_dark
                                else -> R.drawable.widget_small_folder_light
                            }
                        }
                    }
                    // The small preview is a fixed 74x80dp card whose background is drawn with the
                    // brush alone, without the transparency alpha.
                    Box(
                        modifier = Modifier
                            .background(brush, RoundedCornerShape(16.dp))
                            .width(74.dp)
                            .height(80.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(source),
                            contentDescription = "widget preview",
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onSizeChanged { size ->
                        if (size.height > 0) {
                            // Zero-height reports are skipped, so a transient empty measurement
                            // cannot push the layout back to the unmeasured case.
                            columnHeight = size.height
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // Whatever the caller passes here is what gets measured to size the preview above.
                content()
            }
        }

        // The list is drawn after the column inside the same BoxWithConstraints, so it overlays
        // the page at the bottom-center alignment. The item callback drops its second argument and
        // passes only the index on.
        if (compact) {
            FolderSelectionList(
                folders = foldersState,
                itemClick = onClick,
                mailboxSelection = mailboxSelection,
                showEditButton = false,
            ) { idx, _ ->
                onItemSelected(idx)
            }
        }
    }
}

/**
 * Shows the list widget in AlternateState with full opacity, the title on, showIcon off (light
 * images unless the theme is DARK_MODE), and mailbox 1 selected from a two-folder list.
 */
@Preview(backgroundColor = 0xFF3F3F3F, showBackground = true)
@Composable
fun PreviewWidgetSettingsScreen() {
    WidgetSettingsScreen(
        Modifier.fillMaxWidth(),
        WidgetMode.LIST,
        networkState = UiState.AlternateState,
        showTitle = true,
        showIcon = false,
        compact = false,
        FontSize.NORMAL,
        WidgetSettings(
            transparency = 100,
            mailboxSelection = 1,
        ),
        listOf(
            FolderName(-1, "전체메일함"),
            FolderName(1, "임시메일함"),
        ),
    )
}
