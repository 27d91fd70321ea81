/*
 * Holds three fixed composable lambdas for the topper menu. One draws a 41dp-wide spacer inside a
 * lazy list item. The other two each build a hard-coded list of FolderItem entries and render
 * TopperMenuForFavorite in a full-width Box. Those two differ only in their list contents and the
 * id passed as the menu's second argument.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.lnb.LnbMenuType
import mail.task.FolderItem

object TopperMenuSingletons {

    /**
     * Each lambda only forwards to a composable in a private object, so the public vals expose the
     * drawing while its bodies stay private.
     */
    val lambda1: @Composable (LazyItemScope) -> Unit = { SpacerItemLambda.drawSpacer(it) }
    val lambda2: @Composable () -> Unit = { ChipsLambda.drawChips() }
    val lambda3: @Composable () -> Unit = { ChipsSecondLambda.drawChipsSecond() }
    private object SpacerItemLambda {
        @Composable
        fun drawSpacer(itemScope: LazyItemScope) {
            // Custom space
            Spacer(modifier = Modifier.width(41.dp))
        }
    }

    private object ChipsLambda {
        @Composable
        fun drawChips  () {
            val typeInBox = LnbMenuType.InBox
            val typeSpam = LnbMenuType.Spam
            val typeInMyMailing = LnbMenuType.MyMailingGroup
            // Ids are derived from LnbMenuType ids plus offsets: MyMailingGroup +2 and +4 to +9,
            // and SmartMailGroup +2. Only the first, second and fourth entries pass the third
            // FolderItem argument; the rest use its default.
            val list = listOf<FolderItem>(
                FolderItem(typeInBox.id, "받은메일함", false),
                FolderItem(typeSpam.id, "스팸메일함", false),
                FolderItem(typeInMyMailing.id + 2, "최대글자수최대글자수"),
                FolderItem(LnbMenuType.SmartMailGroup.id + 2, "청구결제", true),
                FolderItem(typeInMyMailing.id + 4, "카드"),
                FolderItem(typeInMyMailing.id + 5, "샘플"),
                FolderItem(typeInMyMailing.id + 6, "샘플"),
                FolderItem(typeInMyMailing.id + 7, "샘플2"),
                FolderItem(typeInMyMailing.id + 8, "샘플3"),
                FolderItem(typeInMyMailing.id + 9, "샘플4")
            )
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
            ) {
                // The id passed, MyMailingGroup + 2, equals the id of the third entry in the list.
                TopperMenuForFavorite(
                    list,
                    typeInMyMailing.id + 2
                )
            }
        }
    }

    private object ChipsSecondLambda {
        @Composable
        fun drawChipsSecond() {
            val typeInBox = LnbMenuType.InBox
            val typeSpam = LnbMenuType.Spam
            val typeInMyMailing = LnbMenuType.MyMailingGroup
            // Same construction as drawChips without the MyMailingGroup + 2 entry, and with longer
            // labels on the +5 to +9 entries.
            val list = listOf<FolderItem>(
                FolderItem(typeInBox.id, "받은메일함", false),
                FolderItem(typeSpam.id, "스팸메일함", false),
                FolderItem(LnbMenuType.SmartMailGroup.id + 2, "청구결제", true),
                FolderItem(typeInMyMailing.id + 4, "카드"),
                FolderItem(typeInMyMailing.id + 5, "최대글자수최글자수"),
                FolderItem(typeInMyMailing.id + 6, "최대글자수대글자수"),
                FolderItem(typeInMyMailing.id + 7, "최대글자수대글자수2"),
                FolderItem(typeInMyMailing.id + 8, "최대글자최대글자수3"),
                FolderItem(typeInMyMailing.id + 9, "최대글자수대글자수4")
            )
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
            ) {
                // The id passed here is MyMailingGroup + 9, which matches the last entry in the
                // list.
                TopperMenuForFavorite(
                    list,
                    typeInMyMailing.id + 9
                )
            }
        }
    }
}
