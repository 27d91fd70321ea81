/*
 * Renders one sample toast: a Box filled with the theme background color and aligned to the top
 * start, holding a ToastMessageBox built from a ToastMessage that sets only sn and a long message.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda1 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // No confirm button text or requiredExposureMessage is passed, which makes this the
            // message-only case among the numbered samples.
            ToastMessageBox(
                modifier = Modifier,
                toastInfo = ToastMessage(
                    sn = 0,
                    message = "토스트의 글자수는 최대 2줄까지 노출되며, 화면내 토스트 사이즈보다 긴 경우 말줄임 처리됩니다."
                )
            )
        }
    }
}
