/*
 * Renders a sample toast whose message is a short mailbox name paired with requiredExposureMessage
 * and no confirm button text, inside the theme-background Box aligned to the top start.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.ToastMessage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomToastLambda4 {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The only field that differs from CustomToastLambda5 is the message: here it is a
            // single short word, and there it is a long sentence.
            ToastMessageBox(
                modifier = Modifier,
                toastInfo = ToastMessage(
                    sn = 0,
                    message = "받은메일함",
                    requiredExposureMessage = "(으)로 이동했습니다."
                )
            )
        }
    }
}
