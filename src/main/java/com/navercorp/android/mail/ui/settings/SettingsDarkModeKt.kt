/*
 * Renders a settings screen where the user picks one of three theme modes, and logs each pick.
 * SettingsDarkMode keeps no state of its own: the caller passes the current ThemeMode and receives
 * the new one through a callback. Each of the three DarkModeItem rows marks itself selected by
 * comparing its own ThemeMode against that current value. Each tap goes through a small private
 * handler that first logs an event with trackDarkModeEvent and then calls the caller's callback.
 * The title bar's back action follows the same log-then-callback order, and two previews render
 * the screen with Always selected.
 */
package com.navercorp.android.mail.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.PreviewWithBackground
import com.navercorp.android.mail.ui.settings.util.SettingsItemRadio
import com.navercorp.android.mail.ui.settings.util.SettingsItem2DepthDescription
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import app.nds.MailKeys
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import input.validation.ThemeMode

/**
 * The shown selection changes only when the caller recomposes with a new darkModeOptions. Both
 * callbacks default to no-ops, which lets the previews call it with just a mode.
 */
@Composable
fun SettingsDarkMode(
    modifier: Modifier = Modifier,
    darkModeOptions: ThemeMode,
    onBackClick: () -> Unit = {},
    onDarkModeOptionChanged: (ThemeMode) -> Unit = {},
) {
    // Uses the same SetDarkList list key that trackDarkModeEvent attaches to every event logged
    // from this screen.
    NdsScreenHandler(MailKeys.ListKey.SetList.SetDarkList)

    Column(
        modifier = modifier.background(
            color = CustomThemeAccessor.colors.background,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing lambda is the back action. It goes through onTopItemClicked so the header
        // event is logged before onBackClick runs.
        SettingsGNBTitle(title = stringResource(R.string.settings_dark_mode_title)) {
            onTopItemClicked(onBackClick)
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = CustomThemeAccessor.colors.divider,
        )

        // Only the content below the title bar and its divider scrolls, so the title stays in
        // place on short screens.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            SettingsItem2DepthDescription(
                stringResource(R.string.settings_dark_mode_description),
                modifier = Modifier
                    .padding(
                        horizontal = horizontalPadding(20.dp),
                        vertical = 20.dp,
                    )
                    .fillMaxWidth(),
            )

            // The 10dp bottom padding sets a gap between this divider and the first option row.
            HorizontalDivider(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 10.dp,
                    )
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider,
            )

            // Rows appear in the order system, not used, always. Each row compares against a
            // different ThemeMode value, so at most one row shows as selected.
            Column(modifier = Modifier.padding(horizontal = horizontalPadding())) {
                DarkModeItem(
                    title = stringResource(R.string.settings_dark_mode_system),
                    icon = R.drawable.img_dark_mode_system,
                    onClick = {
                        onSystemSelected(onDarkModeOptionChanged)
                    },
                    selected = darkModeOptions == ThemeMode.AccordingToSystem,
                )
                DarkModeItem(
                    title = stringResource(R.string.settings_dark_mode_not_used),
                    icon = R.drawable.img_dark_mode_not_used,
                    onClick = {
                        onNotUsedSelected(onDarkModeOptionChanged)
                    },
                    selected = darkModeOptions == ThemeMode.NotUsed,
                )
                DarkModeItem(
                    title = stringResource(R.string.settings_dark_mode_always),
                    icon = R.drawable.img_dark_mode_always,
                    onClick = {
                        onAlwaysSelected(onDarkModeOptionChanged)
                    },
                    selected = darkModeOptions == ThemeMode.Always,
                )
            }
        }
    }
}

/**
 * Maps Always to DarkFolder. The event is logged before the callback, so it is recorded even if
 * the callback navigates away or recomposes.
 */
private fun onAlwaysSelected(onDarkModeOptionChanged: (ThemeMode) -> Unit) {
    trackDarkModeEvent(MailKeys.SettingKey.ModeSetting, MailKeys.FolderKey.DarkFolder)
    onDarkModeOptionChanged(ThemeMode.Always)
}

/**
 * Maps AccordingToSystem to SystemFolder, using the same log-then-callback order.
 */
private fun onSystemSelected(onDarkModeOptionChanged: (ThemeMode) -> Unit) {
    trackDarkModeEvent(MailKeys.SettingKey.ModeSetting, MailKeys.FolderKey.SystemFolder)
    onDarkModeOptionChanged(ThemeMode.AccordingToSystem)
}

/**
 * Maps NotUsed to LightFolder rather than to a folder key named after the option.
 */
private fun onNotUsedSelected(onDarkModeOptionChanged: (ThemeMode) -> Unit) {
    trackDarkModeEvent(MailKeys.SettingKey.ModeSetting, MailKeys.FolderKey.LightFolder)
    onDarkModeOptionChanged(ThemeMode.NotUsed)
}

/**
 * The back action is logged under HeaderSetting with BackFolder, not under ModeSetting like the
 * option picks.
 */
private fun onTopItemClicked(onBackClick: () -> Unit) {
    trackDarkModeEvent(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.BackFolder)
    onBackClick()
}

/**
 * Both the row and its radio call the same onClick, so a tap on the label, the radio or the
 * picture has the same effect. Worked example: the 72dp height minus 12dp vertical padding on each
 * side leaves 48dp of content, which matches the picture's 48dp height.
 */
@Composable
fun DarkModeItem(
    title: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    selected: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(
                horizontal = 20.dp,
                vertical = 12.dp,
            )
            // Clickable row without ripple indication
            .composed {
                // composed gives each row its own composition scope, so remember keeps one
                // interaction source per row across recompositions. Because padding comes before
                // clickable, the 20dp and 12dp margins are not part of the tap area.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onClick = { onClick() },
                )
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label area takes a fixed 170dp plus 20dp end padding, 190dp in total. SpaceBetween
        // then pushes the 66dp picture to the row's far edge.
        SettingsItemRadio(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 20.dp,
                    bottom = 0.dp,
                )
                .width(170.dp)
                .wrapContentHeight(),
            title = title,
            selected = selected,
            onClick = { onClick() },
        )

        // The title is reused as the content description, so accessibility services announce the
        // picture with the same label as the radio.
        Image(
            painter = painterResource(id = icon),
            contentDescription = title,
            modifier = Modifier
                .padding(0.5.dp)
                .width(66.dp)
                .height(48.dp),
        )
    }
}

/**
 * Every event from this screen is logged under the SetDarkList list key, with the given setting
 * and folder keys.
 */
private fun trackDarkModeEvent(
    settingKey: MailKeys.SettingKey,
    folderKey: MailKeys.FolderKey,
) {
    NLogTracker.trackEvent(MailKeys.ListKey.SetList.SetDarkList, settingKey, folderKey)
}

@PreviewWithBackground
@Composable
fun PreviewSettingsDarkModeFoldSplit() {
    // Renders the screen with Always selected, using the no-op default callbacks.
    SettingsDarkMode(darkModeOptions = ThemeMode.Always)
}

@PreviewLight
@Composable
fun PreviewSettingsDarkMode(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    // The screen is wrapped in MailTheme once for each FontSize that FontSizePreviewProvider
    // supplies, showing how the layout handles each text size.
    MailTheme(fontSize = fontSize) {
        SettingsDarkMode(darkModeOptions = ThemeMode.Always)
    }
}
