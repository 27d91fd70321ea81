package com.navercorp.android.mail.ui.container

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import mail.task.MailContact
import mail.task.MailItemForListTask

/**
 * One mail row of a mail list: the selection check in selection mode, the contact and date line,
 * the title line (reply mark, spam category, request status, attachment clip, bundle count and
 * favourite star), the description and the previewed attachments.
 *
 * A tap hands the mail to [onItemClick]; a long press hands it to [onLongClick] (null while swipe
 * is on, so the caller does not start a selection from a swipe). The star sends the mail's id and
 * its new favourite state to [onSelectChange]; a tap on a file sends the mail's mailSN and the file
 * to [onFileClick]. The full mail box also shows the folder the mail is in; the focused mail (the
 * one open beside the list) gets the highlighted background. The list's preview settings hide the
 * description ([showDescription]) and the previewed attachments ([showAttachments]).
 */
@Composable
fun MailListItemContent(
    isSelectionMode: Boolean,
    isSelected: Boolean,
    listIndex: Int,
    isNotFullMailBox: Boolean,
    showCheckbox: Boolean,
    item: MailItemForListTask,
    contact: MailContact,
    isEditMode: Boolean,
    isReadMode: Boolean,
    isSwipeEnabled: Boolean,
    isSwipeRead: Boolean,
    isSwipeDelete: Boolean,
    onItemClick: (MailItemForListTask) -> Unit,
    isRequesting: Boolean,
    onLongClick: (MailItemForListTask?) -> Unit,
    onFileClick: (Int, AttachedFileModel) -> Unit,
    onSelectChange: (List<MailID>, Boolean, String?) -> Unit,
    modifier: Modifier = Modifier,
    isFocused: Boolean = false,
    showDescription: Boolean = true,
    showAttachments: Boolean = true,
) {
    val horizontalPadding = if (LocalScreenStyle.current.isCompact()) 20.dp else 36.dp
    val context = LocalContext.current
    val dateTexts = DateUtils.formatSmartDate(context, item.time)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = if (isFocused) CustomThemeAccessor.colors.surfaceVariant
                else CustomThemeAccessor.colors.background
            )
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = { onItemClick(item) },
                onLongClick = { onLongClick(if (isSwipeEnabled) null else item) },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(horizontalPadding))
        AnimatedCheckBox(
            visible = isSelectionMode && showCheckbox,
            checked = isSelected,
            onCheckedChange = { onItemClick(item) },
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 11.dp, end = horizontalPadding, bottom = 11.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = contact.name.ifEmpty { contact.email },
                    modifier = Modifier.weight(1f),
                    color = CustomThemeAccessor.colors.titleText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.body2,
                )
                if (!isNotFullMailBox && item.folderName.isNotEmpty()) {
                    Text(
                        text = item.folderName,
                        modifier = Modifier.padding(start = 6.dp),
                        color = CustomThemeAccessor.colors.textSecondary,
                        maxLines = 1,
                        style = CustomThemeAccessor.typography.sub3,
                    )
                }
                Text(
                    text = dateTexts.first,
                    modifier = Modifier
                        .padding(start = 15.dp)
                        .semantics { contentDescription = dateTexts.second },
                    color = CustomThemeAccessor.colors.textSecondary,
                    style = CustomThemeAccessor.typography.sub3,
                )
            }
            Spacer(Modifier.height(3.dp))
            MailItemTitleLine(
                isSelectionDisabled = isEditMode || isRequesting,
                isRead = item.isRead,
                isFlagged = item.markedImportant,
                isFavorite = item.selectFavorite,
                hideAttachment = false,
                attachments = item.attachmentFiles,
                senderName = contact.name,
                title = AnnotatedString(item.title.asComposableString()),
                mailType = item.mailType,
                count = item.bundleCount,
                category = item.spamType,
                status = item.requestStatus,
                onToggle = {
                    onSelectChange(
                        listOf(
                            MailID(
                                mailSN = item.mailSN,
                                folderSN = item.folderSN,
                                threadId = item.threadID,
                                threadMailCount = item.bundleCount,
                                threadUnreadCount = item.bundleUnreadCount
                            )
                        ),
                        !item.selectFavorite,
                        null
                    )
                },
            )
            if (showDescription && item.description.isNotEmpty()) {
                Spacer(Modifier.height(3.dp))
                MailItemDescriptionLine(description = AnnotatedString(item.description))
            }
            item.previewAttachmentFiles?.takeIf { showAttachments }?.let { files ->
                AttachFileList(files = files, onFileClick = { file -> onFileClick(item.mailSN, file) })
            }
        }
    }
}
