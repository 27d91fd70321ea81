/*
 * Renders two MailItemTitleLine rows stacked from the top in a Column. Each row sits in a Box
 * filled with the theme background colour. Both rows get the same fixed sample arguments and the
 * same highlighted title. They differ only in the first boolean argument, so the two rows can be
 * compared directly. The title is built once per composition and shared by both calls.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.mail.model.MailCategory
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailRequestStatus
import mail.task.MailItemType

object MailItemTitleLineFirstContent {

    @Composable
    fun renderContent() {
        // highlightMatches is called on the whole joined string, not on the prefix or the body
        // alone. It takes its highlight colour from the theme's labelText. The long body is kept
        // as it is for the layout to handle.
        val title = "${"RE:"}${"이메일 테스트 길이를 넘겨보자 아아아아아아아 넘어가라 아자"}".highlightMatches(
            highlight = "테스트",
            color = CustomThemeAccessor.colors.labelText
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(CustomThemeAccessor.colors.background)
            ) {
                // The first row passes true as the first argument. Every other argument matches
                // the row below.
                MailItemTitleLine(
                    true,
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
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(CustomThemeAccessor.colors.background)
            ) {
                // This call matches the one above except that it passes false as the first
                // argument. The trailing empty lambda gives the last parameter a no-op.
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
}
