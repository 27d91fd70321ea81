/*
 * Renders a single MailItemTitleLine inside a Box filled with the theme background colour. It uses
 * the same fixed arguments as the second row in MailItemTitleLineFirstContent, with false as the
 * first argument. The title is built the same way, by calling highlightMatches on a fixed prefix
 * joined to a long body. It uses the same highlight text and the theme's labelText colour.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.mail.model.MailCategory
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailRequestStatus
import mail.task.MailItemType

object MailItemTitleLineSecondContent {

    @Composable
    fun renderContent() {
        val title = "${"RE:"}${"이메일 테스트 길이를 넘겨보자 아아아아아아아 넘어가라 아자"}".highlightMatches(
            highlight = "테스트",
            color = CustomThemeAccessor.colors.labelText
        )

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
        ) {
            // The argument order must match MailItemTitleLine's parameters, because every value is
            // passed by position.
            MailItemTitleLine(
                false,
                true,
                true,
                false,
                true,
                null,
                "샘플 우편함",
                title,
                MailItemType.Reply,
                10,
                1,
                MailCategory.SYSTEM_DEFINE,
                MailRequestStatus.PendingSend,
                {}
            )
        }
    }
}
