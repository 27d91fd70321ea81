/*
 * Supplies a preview composable that draws the calendar invitation box on the theme background.
 * The box is fed a hand-built invitation state.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.login.status.CalendarInfoUiTask
import app.login.status.ResponseStatus
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The single lambda is created once as an object property, so the preview reuses the same
 * instance.
 */
object CalendarInviteBoxSingletons {
    // Preview of an accepted calendar invitation
    val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background)
        ) {
            // The sample content and place strings are long and the status is accept. This makes
            // the preview show the box with lengthy fields in its accepted state.
            CalendarInviteBox(
                uiState = CalendarInfoUiTask(
                    content = "\ub9e5\uc2a4\ub2ec\ud2bc \uc804\uc2dc\uc804 EP.3 \uc601\ud654\uc758 \uc21c\uac04\ub4e4 - \ub9e5\uc2a4\ub2ec\ud2bc \uc804\uc2dc\uc804 EP.3 \uc601\ud654\uc758 \uc21c\uac04\ub4e4",
                    date = "2024.02.17(\ud1a0) \uc624\ud6c4 02:00 - \uc624\ud6c4 04:00",
                    timezone = "(GMT+09:00[Asia/Seoul])",
                    place = "\ub300\ud55c\ubbfc\uad6d \uc11c\uc6b8 \ud2b9\ubcc4\uc2dc 63\uc2a4\ud018\uc5b4 \uc5b4\uc5b4\uc5b4\uc5b4\uc5b4\uc5b4 \uc5b4\ub514\ub4e0\uc9c0 \uac00\uc790\uc544 \uc544\uc544\uc544? ",
                    status = ResponseStatus.accept
                )
            )
        }
    }
}
