/*
 * Renders the same theme-background Box, aligned to the top start, with the same long-message
 * ToastMessageBox as CustomToastLambda1, and also supplies confirmBtnMessage on the ToastMessage.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda2 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // sn is fixed at 0 here as in every ToastMessage sample. This confirmBtnMessage string
            // has no space, while CustomToastLambda3 passes the same words with a space.
            ToastMessageBox(
                modifier = Modifier,
                toastInfo = ToastMessage(
                    sn = 0,
                    message = "토스트의 글자수는 최대 2줄까지 노출되며, 화면내 토스트 사이즈보다 긴 경우 말줄임 처리됩니다.",
                    confirmBtnMessage = "실행취소"
                )
            )
        }
    }
}
