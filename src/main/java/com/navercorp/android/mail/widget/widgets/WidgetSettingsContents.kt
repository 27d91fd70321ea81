/*
 * Renders the widget settings sheet: a mailbox selector row, a device, light or dark theme choice,
 * an opacity slider for list widgets, and a pair of action and apply buttons. The composable keeps
 * no settings of its own. It reads currentSettings and reports each theme or slider change through
 * onSettingsChange as a new WidgetSettings, so the caller must pass the updated value back before
 * the selection moves. The mailbox row's label and enabled state come from network state, login
 * state and the folder list, and findFolderName maps the selected folder number to a name.
 * Preferences are written only in the apply handler, which stores the current settings for
 * appWidgetId and then calls onDismiss.
 */
package com.navercorp.android.mail.widget.widgets

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.ThemeMode
import com.navercorp.android.mail.ui.common.CustomSlider
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.settings.util.SettingsItemRadio
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.UiState

/**
 * Radio selection and slider position come only from currentSettings, so if the caller's
 * onSettingsChange drops the new value, a tap or drag shows no change on screen.
 */
@Composable
fun WidgetSettingsContents(
    modifier: Modifier = Modifier,
    appWidgetId: Int,
    widgetType: WidgetMode,
    networkState: UiState,
    isLoggedIn: Boolean,
    foldersState: List<FolderName>,
    currentSettings: WidgetSettings,
    onClickMailBox: () -> Unit,
    onSettingsChange: (WidgetSettings) -> Unit = {},
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The context is read during composition so the apply click handler below can pass it to
    // WidgetPreferencesHelper later, outside composition.
    val context = LocalContext.current

    // The initial value is computed once, from the first inputs. After that, only the
    // LaunchedEffect below updates it.
    val isTitleDisable = remember {
        mutableStateOf(
            !isLoggedIn || networkState == UiState.DefaultState || foldersState.isEmpty()
        )
    }

    // Keyed on the same three inputs as the expression. When any of them changes, the effect runs
    // after that composition and writes the flag, which causes another recomposition that shows
    // the new disabled state.
    LaunchedEffect(isLoggedIn, networkState, foldersState) {
        isTitleDisable.value =
            !isLoggedIn || networkState == UiState.DefaultState || foldersState.isEmpty()
    }

    // The state is overwritten on every composition by the when expression below, so its empty
    // initial value is never shown.
    val title = remember { mutableStateOf("") }
    // A missing match becomes an empty string, so it falls through to the else branch rather than
    // the folder-name branch. With the preview folders, selection 0 gives "받은메일함" and selection 5
    // gives "", which shows the no-mailbox title. A folder whose name is itself empty is treated
    // the same way.
    val folderName = (findFolderName(foldersState, currentSettings.mailboxSelection) ?: "")

    // Branch order sets priority. Network state wins over a logged-out state, which wins over an
    // empty folder list. The fallback reuses the no-mailbox text when mailboxSelection matches no
    // folder in a non-empty list.
    title.value = when {
        networkState == UiState.DefaultState -> {
            stringResource(id = R.string.widget_settings_network_state_title)
        }

        !isLoggedIn -> {
            stringResource(id = R.string.widget_settings_disabled_title)
        }

        foldersState.isEmpty() -> {
            stringResource(id = R.string.widget_settings_no_mailbox_title)
        }

        folderName.isNotEmpty() -> {
            folderName
        }

        else -> {
            stringResource(id = R.string.widget_settings_no_mailbox_title)
        }
    }

    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
        ) {
            Spacer(modifier = Modifier.height(23.dp))

            //메일함설정
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.widget_settings_mailbox_header),
                style = CustomThemeAccessor.typography.h3,
                color = CustomThemeAccessor.colors.textPrimary
            )

            Spacer(modifier = Modifier.height(15.5.dp))

            //메일함 선택
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable(
                        role = Role.Button,
                        onClick = {
                            if (!isTitleDisable.value) onClickMailBox.invoke()
                        }
                    ),
            ) {
                // The width is taken from BoxWithConstraints. With 300dp available, the row is
                // 280dp wide and leaves 20dp clear at the end. SpaceBetween pins the label to the
                // start and the icon to the right edge of that 280dp. The enclosing box's click
                // calls onClickMailBox only while isTitleDisable is false, so taps are ignored
                // when offline, logged out or without folders.
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(maxWidth - 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The disabled state swaps the text colour to the accent colour. A single line
                    // with ellipsis keeps a long folder name from pushing the selector icon out of
                    // the row.
                    Text(
                        text = title.value,
                        color = if (isTitleDisable.value) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = CustomThemeAccessor.typography.body1,
                    )

                    // This is a decorative indicator with no content description. Its tint follows
                    // the theme's primary icon colour.
                    Image(
                        painter = painterResource(id = R.drawable.ic_mailbox_selector),
                        contentDescription = null,
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
        }

        // The divider's vertical padding adds 10dp above and 15dp below, spacing the mailbox
        // section from the style header.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 15.dp),
            color = CustomThemeAccessor.colors.divider, // 구분선 색상 설정
        )

        Text(
            modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            text = "스타일",
            style = CustomThemeAccessor.typography.h3,
            color = CustomThemeAccessor.colors.textPrimary
        )

        // The fixed 45dp height and 20dp side padding define the radio strip, and the inner row
        // fills that space.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 1.2, 1.0 and 0.8 add up to 3.0, which gives the three radios 40%, about
            // 33% and about 27% of the width. For example, 320dp splits into 128dp, about 107dp
            // and about 85dp. Each radio's onClick builds a new WidgetSettings that changes only
            // darkModeType and copies transparency and mailboxSelection unchanged.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //디바이스 설정
                SettingsItemRadio(
                    modifier = Modifier
                        .weight(1.2f)
                        .wrapContentHeight(),
                    title = stringResource(id = R.string.widget_settings_device_mode),
                    selected = currentSettings.darkModeType == ThemeMode.DEVICE_MODE,
                    style = CustomThemeAccessor.typography.body1,
                    textColor = CustomThemeAccessor.colors.textTertiary,
                    onClick = {
                        onSettingsChange(
                            WidgetSettings(
                                darkModeType = ThemeMode.DEVICE_MODE,
                                transparency = currentSettings.transparency,
                                mailboxSelection = currentSettings.mailboxSelection
                            )
                        )
                    }
                )

                //라이트 설정
                SettingsItemRadio(
                    modifier = Modifier
                        .weight(1.0f)
                        .wrapContentHeight(),
                    title = stringResource(id = R.string.widget_settings_light_mode),
                    selected = currentSettings.darkModeType == ThemeMode.LIGHT_MODE,
                    style = CustomThemeAccessor.typography.body1,
                    textColor = CustomThemeAccessor.colors.textTertiary,
                    onClick = {
                        onSettingsChange(
                            WidgetSettings(
                                darkModeType = ThemeMode.LIGHT_MODE,
                                transparency = currentSettings.transparency,
                                mailboxSelection = currentSettings.mailboxSelection
                            )
                        )
                    }
                )

                //다크 설정
                SettingsItemRadio(
                    modifier = Modifier
                        .weight(0.8f)
                        .wrapContentHeight(),
                    title = stringResource(id = R.string.widget_settings_dark_mode),
                    selected = currentSettings.darkModeType == ThemeMode.DARK_MODE,
                    style = CustomThemeAccessor.typography.body1,
                    textColor = CustomThemeAccessor.colors.textTertiary,
                    onClick = {
                        onSettingsChange(
                            WidgetSettings(
                                darkModeType = ThemeMode.DARK_MODE,
                                transparency = currentSettings.transparency,
                                mailboxSelection = currentSettings.mailboxSelection
                            )
                        )
                    },
                )
            }
        }

        // This divider's bottom padding is 13dp, unlike the 15dp above, before the optional
        // opacity section.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 13.dp),
            color = CustomThemeAccessor.colors.divider, // 구분선 색상 설정
        )

        //메일 목록 위젯만 투명도 추가
        if (widgetType == WidgetMode.LIST) {
            //투명도 설정
            Text(
                modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                text = stringResource(id = R.string.widget_settings_transparency),
                style = CustomThemeAccessor.typography.h3,
                color = CustomThemeAccessor.colors.textPrimary
            )

            Spacer(modifier = Modifier.height(5.dp))

            // The slider box has a fixed 32dp height and asymmetric padding of 11dp at the start
            // and 17dp at the end. This block is composed only when widgetType is LIST, so other
            // widget modes skip straight to the buttons.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .padding(start = 11.dp, top = 0.dp, end = 17.dp, bottom = 0.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The slider shows opacity, not transparency, and both directions use 100 minus
                // the value. A stored transparency of 70 shows as 30. Dragging to 40 reports
                // transparency 60, with darkModeType and mailboxSelection copied unchanged.
                CustomSlider(
                    value = 100 - currentSettings.transparency,
                    onValueChange = {
                        onSettingsChange(
                            WidgetSettings(
                                darkModeType = currentSettings.darkModeType,
                                transparency = 100 - it,
                                mailboxSelection = currentSettings.mailboxSelection
                            )
                        )
                    },
                )
            }
        }

        Spacer(modifier = Modifier.height(25.dp))

        // The button row is 55dp tall with top alignment, so the two 40dp buttons leave 15dp of
        // space below them. Each button takes weight 1f, so they split the width left after the
        // 10dp gap equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This button only calls onAction and writes no preferences. The padding comes before
            // noRippleClickable in the chain, so the 20dp side insets are painted with the
            // background but lie outside the click target.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .background(
                        CustomThemeAccessor.colors.selectedBackground,
                        RoundedCornerShape(4.dp)
                    )
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                    .noRippleClickable(
                        role = Role.Button,
                        onClick = {
                            onAction.invoke()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label is centred by both the box's content alignment and TextAlign.Center.
                Text(
                    text = stringResource(id = R.string.action_button_label),
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body4,
                    color = CustomThemeAccessor.colors.textPrimary
                )
            }

            // This fixed gap is subtracted before the two weighted buttons share the remaining
            // width.
            Spacer(modifier = Modifier.width(10.dp))

            // The apply path writes the mailbox, then the style, for the widget identified by
            // appWidgetId. Only then does it call onDismiss, so the sheet closes after both writes are
            // issued.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .background(
                        CustomThemeAccessor.colors.surfaceVariant,
                        RoundedCornerShape(4.dp)
                    )
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                    .noRippleClickable(
                        role = Role.Button,
                        onClick = {
                            WidgetPreferencesHelper.setMailboxSelection(
                                context,
                                appWidgetId,
                                currentSettings.mailboxSelection
                            )
                            WidgetPreferencesHelper.setDarkModeAndTransparency(
                                context,
                                appWidgetId,
                                currentSettings.darkModeType,
                                currentSettings.transparency
                            )
                            onDismiss.invoke()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The apply button uses the surfaceVariant background, while the action button
                // uses selectedBackground. Both labels share the body4 style.
                Text(
                    text = stringResource(id = R.string.apply_button_label),
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body4,
                    color = CustomThemeAccessor.colors.textPrimary
                )
            }
        }
    }
}

/**
 * A linear search that returns the name of the first folder whose folderSN matches. When folder
 * numbers repeat, the earliest entry wins. An empty list or a number with no match yields null,
 * which the caller turns into an empty string.
 */
fun findFolderName(folderList: List<FolderName>, folderSN: Int): String? {
    return folderList.find { it.folderSN == folderSN }?.folderName
}

/**
 * This preview takes the folder-name branch: the state is AlternateState, the user is logged in
 * and the list is not empty, so selection 0 resolves to "받은메일함". The dark radio is selected.
 * Because the mode is LIST, the slider appears at 30 from transparency 70. onAction and onDismiss
 * keep their empty defaults.
 */
@Preview(showBackground = true)
@Composable
fun PreviewWidgetSettingsContents() {
    WidgetSettingsContents(
        modifier = Modifier.fillMaxWidth(),
        appWidgetId = 1,
        widgetType = WidgetMode.LIST,
        networkState = UiState.AlternateState,
        isLoggedIn = true,
        foldersState = listOf<FolderName>(
            FolderName(folderSN = -1, folderName = "전체메일함"),
            FolderName(folderSN = 0, folderName = "받은메일함")
        ),
        currentSettings = WidgetSettings(
            darkModeType = ThemeMode.DARK_MODE,
            transparency = 70,
            mailboxSelection = 0
        ),
        onClickMailBox = {},
        onSettingsChange = {}
    )
}
