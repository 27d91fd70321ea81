/*
 * Holds composable lambdas that render pieces of the mail read screen with hard-coded sample data:
 * a recommendation banner over fake body state, several address chips, a recipient list and a
 * bottom menu dialog. Each lambda stands alone and reads theme colors or string resources only
 * when it is invoked inside a composition. Every callback is wired to an empty or no-op handler,
 * so rendering these samples changes no app state.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.domain.MailBodyPreviewData
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailContact
import mail.task.MailSource

/** Sample content shown by the ReadContainer composable previews. */
internal object ReadContainerSingletons {
    /**
     * Shared no-op handlers let samples fill required callbacks without side effects.
     */
    private fun noOpAction() = Unit
    /**
     * Takes the toggle value and drops it; the suppression keeps the unused-parameter warning
     * quiet.
     */
    private fun noOpToggle(@Suppress("UNUSED_PARAMETER") open: Boolean) = Unit

    /**
     * Wraps the banner in a full-width box painted with the theme surface color, so it sits on the
     * themed background.
     */
    val lambda1: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            // Fake body state lets the banner render without loading any real mail.
            val dummyUiState = MailBodyPreviewData.fakeBodyUiState

            // The four unnamed booleans after showCloseButton bind by position to the parameters
            // that follow it in RecommendBanner's declaration, so reordering that signature would
            // silently change their meaning.
            RecommendBanner(
                description = "액자로 만들면 좋은 일러스트 추천드려요",
                uiState = dummyUiState,
                isUnreadTab = true,
                containerType = MailContainerType.Inbox,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                showCloseButton = true,
                true,
                true,
                false,
                false,
                getFolders = {
                }
            )
        }
    }

    val lambda2: @Composable () -> Unit = @Composable {
        // Uses a very long email address to show how the chip lays out text wider than usual.
        MailAddressChip(
            contact = MailContact(
                email = "longlonglonglonlonglong__user1@mail.example",
                name = ""
            ),
            canRemoveAlias = false,
            fontSize = 20.dp
        ) {}
    }

    val lambda3: @Composable () -> Unit = @Composable {
        // Flips the previous case: a short address with a long display name.
        MailAddressChip(
            contact = MailContact(
                email = "user1@mail.example",
                name = "이름이 길고 길고 길고 길고 길고 길고 길고 길이라ㅓ이란이ㅏ러"
            ),
            canRemoveAlias = false,
            fontSize = 20.dp
        ) {}
    }

    val lambda4: @Composable () -> Unit = @Composable {
        // Marks the contact as an alias with a one-character name, while canRemoveAlias stays
        // false.
        MailAddressChip(
            contact = MailContact(
                email = "user1@mail.example",
                name = "엥",
                isAlias = true
            ),
            canRemoveAlias = false,
            fontSize = 20.dp
        ) {}
    }

    val lambda5: @Composable () -> Unit = @Composable {
        // Pairs the alias flag with a long name that ends in a trailing space.
        MailAddressChip(
            contact = MailContact(
                email = "user1@mail.example",
                name = "이름이 길고 길고 길고 길고 길고 길고 길고 ",
                isAlias = true
            ),
            canRemoveAlias = false,
            fontSize = 20.dp
        ) {}
    }

    val lambda6: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            // The second contact carries a NaverPay source and the others use the default. The
            // last two share one email address under different names, so the list is shown with a
            // repeated address.
            RecipientList(
                recipients = listOf(
                    MailContact(
                        "user1@mail.example",
                        "아아아 Tester"
                    ),
                    MailContact(
                        "user2@mail.example",
                        "그그그그그 테스터",
                        source = MailSource.NaverPay
                    ),
                    MailContact("user3@mail.example", "도라에몽"),
                    MailContact("user4@mail.example", "베토벤"),
                    MailContact("user4@mail.example", "스 타벅스"),
                ),
                label = "참조",
                fontSize = 20.dp
            ) {}
        }
    }

    val lambda7: @Composable () -> Unit = @Composable {
        // stringResource reads resources from the current composition, so the title is resolved
        // inside the lambda each time it renders.
        val text = stringResource(R.string.bottomMenuTitle)

        BottomMenuDialog(
            title = text,
            moreContent = "",
            icon = R.drawable.bottom_menu_icon,
            onShow = { noOpAction() },
            onChecked = { noOpToggle(it) }
        )
    }
}
