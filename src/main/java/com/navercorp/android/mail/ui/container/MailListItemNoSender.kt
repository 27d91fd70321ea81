/*
 * Draws one mail-list row with no sender line, built from a MailItemForListTask: a checkbox, a
 * one-line title line, an optional description and optional attachment previews. A row click, a
 * row long-click and a checkbox change each pass the mail's mailSN to the caller. The title line
 * has its own click callback. The width class sets the horizontal inset, and the three show flags
 * decide which parts appear. A preview renders the first sample mail at each font size from
 * FontSizePreviewProvider.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import attachment.model.AttachedFileModel
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailRequestStatus
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.WidthSizeClass
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

@Composable
fun MailListItemNoSender(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isCheckEnabled: Boolean = false,
    itemTask: MailItemForListTask,
    bundleCount: Int,
    showSpamType: Boolean,
    showAttachments: Boolean,
    showDescription: Boolean,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    onItemClick: (Int) -> Unit = {},
    onLongClick: (Int) -> Unit = {},
    onTitleClick: () -> Unit = {},
    onFileClick: (AttachedFileModel) -> Unit,
){
    // Compact width gives 20.dp, otherwise 36.dp. The same value is the spacer before the checkbox
    // and the column's end padding, so the content keeps an equal inset on both sides.
    val horizontalPadding = if (widthSizeClass.isCompact()) 20.dp else 36.dp

    // The label is resolved here because stringResource is composable and cannot be called inside
    // the semantics block. It then becomes the row's stateDescription, so accessibility services
    // announce the mail as read or unread.
    val isReadDescription = if (itemTask.isRead) {
        stringResource(id = R.string.state_read)
    } else {
        stringResource(id = R.string.state_unread)
    }

    Row(
        modifier =
            modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(color = CustomThemeAccessor.colors.background)
                .semantics {
                    stateDescription = isReadDescription
                }
                // Combined click without a ripple indication
                .composed {
                    // remember inside composed keeps one interaction source per modifier instance
                    // across recompositions. Because indication is null, presses draw no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Role.Checkbox tells accessibility that the whole row toggles selection. For
                    // the sample mail with mailSN 1, a tap calls onItemClick(1) and a long press
                    // calls onLongClick(1).
                    combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Checkbox,
                        onClick = { onItemClick(itemTask.mailSN) },
                        onLongClick = { onLongClick(itemTask.mailSN) }
                    )
                },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(horizontalPadding))
        // The checkbox calls the same onItemClick as a row tap, so both ways of selecting go
        // through one callback. Clearing its semantics keeps screen readers from announcing a
        // second checkbox inside the row, which already has the checkbox role.
        AnimatedCheckBox(
            isSelected,
            isCheckEnabled,
            onCheckedChange = { onItemClick(itemTask.mailSN) },
            modifier = Modifier.clearAndSetSemantics { },
        )

        // Start padding is 0 because the spacer and the checkbox already supply the left inset.
        // The 11.dp top and bottom padding sets the row's vertical breathing room.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 0.dp, top = 11.dp, end = horizontalPadding, bottom = 11.dp)
        ) {
            // isReadOnly receives isSelected, so a selected row shows its title line in the
            // read-only state. The spam category is passed only when showSpamType is true and is
            // null otherwise.
            MailItemTitleLineSimple(
                isRead = itemTask.isRead,
                isImportant = itemTask.markedImportant,
                isStarred = itemTask.selectFavorite,
                isReadOnly = isSelected,
                hideAttachments = !showAttachments,
                attachments = itemTask.attachmentFiles,
                title = itemTask.title.asComposableString(),
                timestamp = itemTask.time,
                maxLines = 1,
                mailItemType = itemTask.mailType,
                category = if(showSpamType) itemTask.spamType else null,
                onClick = onTitleClick,
            )

            // An empty description is skipped even when descriptions are enabled, so the 3.dp
            // spacer never appears without text under it.
            if (showDescription && itemTask.description.isNotEmpty()) {
                Spacer(
                    modifier = Modifier
                        .height(3.dp)
                        .fillMaxWidth(),
                )

                MailItemDescriptionLine(
                    description = AnnotatedString(itemTask.description),
                )
            }

            // Attachments
            if (showAttachments) {
                // A null list makes the comparison false, the same as an empty list, so no
                // attachment list is drawn in either case. The let reads the property again and
                // draws only when it is non-null.
                if(itemTask.previewAttachmentFiles?.isNotEmpty() == true) {
                    itemTask.previewAttachmentFiles?.let { files ->
                        AttachFileList(
                            files = files,
                            onFileClick = onFileClick,
                        )
                    }
                }
            }
        }
    }
}

/** Preview sample: read mails of the full mail box. */
internal val fullMailListItemRead = listOf(
    MailItemForListTask(
        mailSN = 1,
        threadID = null,
        sender = MailContact(name = "샘플발신자", email = "sample@mail.example"),
        to = listOf(),
        title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다."),
        description = "주문하신 상품이 정상 결제되었습니다.",
        time = 1689574045L,
        folderSN = 0,
        folderName = "받은메일함",
        mailType = MailItemType.Normal,
        spamType = null,
        status = 0L,
        requestStatus = MailRequestStatus.None,
        isReadInitValue = true,
    )
)

/**
 * Each FontSize from the provider yields a separate preview of the same read sample, with every
 * show flag set to true.
 */
@PreviewLight
@Composable
fun PreviewMailListItemNoSender(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    NMailTheme(false, false, fontSize = fontSize) {
        MailListItemNoSender(
            isSelected = false,
            isCheckEnabled = false,
            itemTask = fullMailListItemRead.first(),
            bundleCount = 1,
            showSpamType = true,
            showAttachments = true,
            showDescription = true,
            onFileClick = {},
        )
    }
}
