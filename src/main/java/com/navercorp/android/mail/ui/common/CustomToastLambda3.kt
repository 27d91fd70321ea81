/*
 * Renders a sample toast that sets all three text fields of ToastMessage, namely the long message,
 * confirmBtnMessage and requiredExposureMessage, inside the same theme-background Box aligned to
 * the top start.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda3 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // This is the only numbered sample that pairs a confirm button text with
            // requiredExposureMessage. CustomToastLambda4 and CustomToastLambda5 pass
            // requiredExposureMessage without any confirm text.
            ToastMessageBox(
                modifier = Modifier,
                toastInfo = ToastMessage(
                    sn = 0,
                    message = "토스트의 글자수는 최대 2줄까지 노출되며, 화면내 토스트 사이즈보다 긴 경우 말줄임 처리됩니다.",
                    confirmBtnMessage = "실행 취소",
                    requiredExposureMessage = "(으)로 이동했습니다."
                )
            )
        }
    }
}
