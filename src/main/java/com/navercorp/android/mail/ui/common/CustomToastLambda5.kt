/*
 * Renders a sample toast that uses CustomToastLambda1's long message with every space removed,
 * together with requiredExposureMessage and no confirm button text, in the theme-background Box
 * aligned to the top start.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda5 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The message has no spaces, so no line break inside it can fall at a space, unlike
            // the spaced copy of the same text in the other samples.
            ToastMessageBox(
                modifier = Modifier,
                toastInfo = ToastMessage(
                    sn = 0,
                    message = "토스트의글자수는최대2줄까지노출되며,화면내토스트사이즈보다긴경우말줄임처리됩니다.",
                    requiredExposureMessage = "(으)로 이동했습니다."
                )
            )
        }
    }
}
