/*
 * Renders the etiquette-time settings screen: a header, an on/off switch and, while the feature is
 * on, start and end time rows that open a time picker dialog. The displayed values come only from
 * the `etiquetteTime` argument, and changes go out through `onToggle` and `onTimeChanged`, so the
 * caller must pass the updated value back in for the screen to change. A remembered `pickerTarget`
 * state is shared by the composable and the private helpers: the row clicks set it, and dismiss
 * and confirm reset it to none, which removes the dialog. Most helpers send a tracking event
 * before changing state or invoking a callback.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey.SetList
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsScreenHandler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.settings.util.EtiquetteTime
import com.navercorp.android.mail.ui.settings.util.FromPrefEtiquette
import com.navercorp.android.mail.ui.settings.util.SettingsItemCommon
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.settings.util.TimePickerDialog
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * Preview with the switch on, so both time rows appear, showing the two sample times.
 */
@Suppress("NAME_SHADOWING", "ktlint:standard:function-naming")
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewSettingsEtiquetteTime() {
    SettingsEtiquetteTime(
        etiquetteTime = FromPrefEtiquette(
            useEtiquette = true,
            startTimeFromPref = "08:09",
            endTimeFromPref = "17:35",
        ),
    )
}

/**
 * Holds no copy of the etiquette values; only which picker is open lives here.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun SettingsEtiquetteTime(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = { },
    onToggle: (Boolean) -> Unit = { },
    onTimeChanged: (FromPrefEtiquette) -> Unit = { },
    etiquetteTime: FromPrefEtiquette,
) {
    // Uses SetList.SetEtiquetteList, the same list key that every tracking event in this file
    // sends.
    NdsScreenHandler(SetList.SetEtiquetteList)

    // Survives recomposition. `none` hides the dialog; `startTime` or `endTime` picks which stored
    // time seeds the picker and which one a confirm replaces.
    val pickerTarget = remember { mutableStateOf(TimeSelection.none) }

    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingsGNBTitle(
                title = stringResource(R.string.settings_etiquette_time_title),
                onClickBack = { onTimeSettingsClick(onBackClick) },
            )

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider,
            )

            SettingsItemSwitchDepth1(
                title = stringResource(R.string.settings_etiquette_time_switch_title),
                modifier = Modifier
                    .padding(horizontal = horizontalPadding(20.dp), vertical = 20.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                subTitle = stringResource(R.string.settings_etiquette_time_switch_description),
                onCheckedChange = { onToggleChanged(onToggle, etiquetteTime, it) },
                checked = etiquetteTime.useEtiquette,
            )

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.dividerLight,
            )

            if (etiquetteTime.useEtiquette) {
                Spacer(Modifier.height(10.dp))
                SettingsItemCommon(
                    title = stringResource(R.string.settings_etiquette_start_time),
                    description = etiquetteTime.formatStartTime(LocalContext.current),
                    onClick = { onStartTimeClick(pickerTarget) },
                    hasIcon = false,
                )

                SettingsItemCommon(
                    title = stringResource(R.string.settings_etiquette_end_time),
                    description = etiquetteTime.formatEndTime(LocalContext.current),
                    onClick = { onEndTimeClick(pickerTarget) },
                    hasIcon = false,
                )
            }
        }
    }

    // The dialog is composed after the outer Column, and only while a row has set a target.
    when (pickerTarget.value) {
        TimeSelection.none -> {
            /* Do nothing */
        }

        else -> {
            val snackbarHostState = remember { SnackbarHostState() }
            SnackbarHost(hostState = snackbarHostState)

            // Any target other than `startTime` reaches this branch only as `endTime`, because
            // `none` is handled above.
            val targetTime: EtiquetteTime = when (pickerTarget.value) {
                TimeSelection.startTime -> etiquetteTime.getStartEtiquette()
                else -> etiquetteTime.getEndEtiquette()
            }

            // Initial hour and minute are read only when this branch enters composition. Resetting
            // the target to none drops the state, so each reopening starts again from the current
            // `etiquetteTime`.
            val datePickerState =
                rememberTimePickerState(
                    initialHour = targetTime.hour,
                    initialMinute = targetTime.min,
                )

            TimePickerDialog(
                onDismiss = { onTimePickerDismiss(pickerTarget) },
                onConfirm = {
                    onTimePickerConfirm(datePickerState, etiquetteTime, onTimeChanged, pickerTarget)
                },
            ) {
                TimePicker(state = datePickerState)
            }
        }
    }
}

// Utility functions
@Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
private fun onToggleChanged(
    onToggle: (Boolean) -> Unit,
    etiquetteTime: FromPrefEtiquette,
    isOn: Boolean,
) {
    // Logs On or Off according to the switch's new position `isOn`.
    when {
        isOn -> NLogTracker.trackEvent(
            SetList.SetEtiquetteList,
            SettingKey.EtiquetteSetting,
            FolderKey.OnFolder,
        )

        else -> NLogTracker.trackEvent(
            SetList.SetEtiquetteList,
            SettingKey.EtiquetteSetting,
            FolderKey.OffFolder,
        )
    }

    // Sends the inverse of the stored flag rather than `isOn`. The two agree while the switch
    // shows `etiquetteTime.useEtiquette`: if the flag is true, the switch reports false and false
    // is sent.
    val value = !etiquetteTime.useEtiquette
    onToggle.invoke(value)
}

private fun onTimeSettingsClick(onBackClick: () -> Unit) {
    // The back tap is tracked before navigation is handed to the caller.
    NLogTracker.trackEvent(SetList.SetEtiquetteList, SettingKey.HeaderSetting, FolderKey.BackFolder)

    onBackClick.invoke()
}

private fun onStartTimeClick(pickerTarget: MutableState<TimeSelection>) {
    NLogTracker.trackEvent(
        SetList.SetEtiquetteList,
        SettingKey.EtiquetteSetting,
        FolderKey.StartTimeFolder,
    )

    // Changing the state recomposes the screen and opens the dialog seeded from the start time.
    val value = TimeSelection.startTime
    pickerTarget.value = value
}

private fun onEndTimeClick(pickerTarget: MutableState<TimeSelection>) {
    NLogTracker.trackEvent(
        SetList.SetEtiquetteList,
        SettingKey.EtiquetteSetting,
        FolderKey.EndTimeFolder,
    )

    val value = TimeSelection.endTime
    pickerTarget.value = value
}

/**
 * Closes the dialog without calling `onTimeChanged`, so the stored times stay unchanged.
 */
private fun onTimePickerDismiss(pickerTarget: MutableState<TimeSelection>) {
    val value = TimeSelection.none
    pickerTarget.value = value
}

private fun onTimePickerConfirm(
    state: TimePickerState,
    etiquetteTime: FromPrefEtiquette,
    onTimeChanged: (FromPrefEtiquette) -> Unit,
    pickerTarget: MutableState<TimeSelection>,
) {
    // Numbers are joined without zero padding. For example, hour 9 and minute 5 give "9:5", while
    // hour 17 and minute 35 give "17:35".
    val selectedTime = "${state.hour}:${state.minute}"
    // Only the field matching the open picker takes the new value. The other field keeps its
    // stored string, so editing the start time leaves the end time untouched.
    val startTime =
        when {
            TimeSelection.startTime == pickerTarget.value -> selectedTime
            else -> etiquetteTime.startTimeFromPref
        }

    val endTime =
        when {
            TimeSelection.endTime == pickerTarget.value -> selectedTime
            else -> etiquetteTime.endTimeFromPref
        }

    // `useEtiquette` is always sent as true here. The time rows that lead to this call are shown
    // only while the stored flag is on.
    onTimeChanged.invoke(
        FromPrefEtiquette(
            useEtiquette = true,
            startTimeFromPref = startTime,
            endTimeFromPref = endTime,
        ),
    )

    // Clearing the target after the callback removes the dialog branch and drops its picker state.
    val value = TimeSelection.none
    pickerTarget.value = value
}
