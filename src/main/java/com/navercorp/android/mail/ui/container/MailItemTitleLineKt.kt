/*
 * Draws one title line of a mail list item. The left side takes the leftover width and holds an
 * optional reply icon, category chip, request-status chip, flag icon, the title and an attachment
 * icon. The right side holds a thread count badge and a favorite star. While it builds the left
 * side, it adds the width of every non-title element into usedWidth. It then caps the title at the
 * box's maxWidth minus that sum, so a long title is shortened rather than pushing later icons out.
 * The star responds to taps only when selection is enabled, and a tap only calls onToggle, so the
 * caller owns the isFavorite state.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import app.mail.model.MailCategory
import mail.task.MailItemType
import mail.task.MailRequestStatus
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme

/**
 * Every argument is read fresh on each composition, and only the interaction source is remembered,
 * so any change recomputes the width budget from zero. A null or an empty attachments list both
 * mean there is no attachment icon, and hideAttachment also suppresses it.
 */
@Composable
fun MailItemTitleLine(
    isSelectionDisabled: Boolean,
    isRead: Boolean,
    isFlagged: Boolean,
    isFavorite: Boolean,
    hideAttachment: Boolean,
    attachments: List<AttachedFileModel>?,
    senderName: String,
    title: AnnotatedString,
    mailType: MailItemType,
    count: Int,
    maxLines: Int = 1,
    category: MailCategory? = null,
    status: MailRequestStatus = MailRequestStatus.None,
    onToggle: () -> Unit = {},
) {
    // The title box gets the remaining width through weight(1f), while the right row only wraps
    // its content, so the badge and star keep their natural size.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 제목 영역
        BoxWithConstraints(
            modifier = Modifier.weight(1f)
        ) {
            // 제목 외 요소들이 차지하는 너비
            var usedWidth: Dp = 0.dp

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The reply icon costs 16dp of title room: 4dp of end padding plus a 12dp width.
                if (mailType == MailItemType.Reply) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_reply),
                        contentDescription = stringResource(id = R.string.reply_description),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .width(12.dp)
                            .height(12.dp),
                    )
                    usedWidth += 4.dp + 12.dp
                }

                if (category != null) {
                    val uiText = UIText.UITextResource(category.resId).asComposableString()
                    val categoryTextWidth = measureTextWidth(
                        text = uiText,
                        style = CustomThemeAccessor.typography.label2,
                    )
                    val extraWidth = 12.dp

                    // The chip width is the measured text plus 6dp of padding on each side (the
                    // 12dp extra), plus the 6dp spacer after it. For example, a label that
                    // measures 30dp adds 48dp.
                    usedWidth += categoryTextWidth + extraWidth + 6.dp
                    Text(
                        text = uiText,
                        modifier = Modifier
                            .background(
                                color = CustomThemeAccessor.colors.labelBackground,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 6.dp, vertical = 2.5.dp),
                        color = CustomThemeAccessor.colors.labelText,
                        style = CustomThemeAccessor.typography.label2,
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                }

                // Only the six pending, in-progress and failed statuses get a label text. None and
                // any other value give an empty string, which is not drawn because the matching
                // colours are null.
                val labelText = when (status) {
                    MailRequestStatus.PendingSend -> "발송대기중"
                    MailRequestStatus.PendingSave -> "저장대기중"
                    MailRequestStatus.Sending -> "발송중"
                    MailRequestStatus.Saving -> "저장중"
                    MailRequestStatus.SendFailed -> "발송실패"
                    MailRequestStatus.SaveFailed -> "저장실패"
                    else -> ""
                }

                // Pending and in-progress states share the neutral label colours, and only the two
                // failure states use the negative palette. textColor also acts as the switch that
                // decides whether a status chip is drawn.
                val (bgColor, textColor) = when (status) {
                    MailRequestStatus.PendingSend, MailRequestStatus.PendingSave ->
                        CustomThemeAccessor.colors.labelBackground to CustomThemeAccessor.colors.labelText
                    MailRequestStatus.Sending, MailRequestStatus.Saving ->
                        CustomThemeAccessor.colors.labelBackground to CustomThemeAccessor.colors.labelText
                    MailRequestStatus.SendFailed, MailRequestStatus.SaveFailed ->
                        CustomThemeAccessor.colors.negativeBackground to CustomThemeAccessor.colors.negative
                    else -> null to null
                }

                textColor?.let { color ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The 2dp top spacer lowers the status chip to line up with the 2dp top
                        // padding on the title.
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = labelText,
                            modifier = Modifier
                                .wrapContentSize()
                                .background(
                                    color = bgColor ?: Color.Transparent,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            color = color,
                            style = CustomThemeAccessor.typography.label2,
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    val textWidth = measureTextWidth(
                        text = labelText,
                        style = CustomThemeAccessor.typography.label2,
                    ) + 12.dp  // 좌우 패딩 포함

                    // The reserved width is the label width plus 12dp of horizontal padding plus
                    // the 4dp spacer that follows.
                    usedWidth += textWidth + 4.dp
                }

                if (isFlagged) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_flag),
                        contentDescription = stringResource(id = R.string.flag_description),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .width(6.dp)
                            .height(12.dp),
                    )
                    usedWidth += 4.dp + 6.dp
                }

                // The attachment icon is drawn after the title, but its 4dp start padding and 16dp
                // width are reserved here, before the title width is computed, so a long title
                // still leaves room for it. This condition must stay the same as the one that
                // guards the icon below.
                if (!attachments.isNullOrEmpty() && !hideAttachment) {
                    usedWidth += 4.dp + 16.dp
                }

                val titleTextColor =
                    if (isRead) CustomThemeAccessor.colors.textSecondary else CustomThemeAccessor.colors.textPrimary

                // A single line ends in an ellipsis, while titles allowed more lines are clipped
                // at maxLines.
                val overflowType =
                    if (maxLines == 1) TextOverflow.Ellipsis else TextOverflow.Clip

                // Example: a reply icon (16dp), a category whose text measures 30dp (48dp), a flag
                // (10dp) and attachments (20dp) give a usedWidth of 94dp. With a maxWidth of 300dp
                // the title may then use 206dp, or 164dp when selection is disabled, because a
                // further 42dp is taken off.
                val availableWidth = if (isSelectionDisabled) {
                    this@BoxWithConstraints.maxWidth - usedWidth - 42.dp
                } else {
                    this@BoxWithConstraints.maxWidth - usedWidth
                }

                // Read mails use body3 and the secondary colour; unread mails use body4 and the
                // primary colour.
                val selectedTypography =
                    if (isRead) CustomThemeAccessor.typography.body3 else CustomThemeAccessor.typography.body4

                // wrapContentSize together with widthIn(max) lets a short title take only its own
                // width, so the attachment icon sits right after the text and not at the end of
                // the row.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .wrapContentSize()
                        .widthIn(max = availableWidth),
                    color = titleTextColor,
                    overflow = overflowType,
                    maxLines = maxLines,
                    style = selectedTypography,
                )

                if (!attachments.isNullOrEmpty() && !hideAttachment) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_attachment),
                        contentDescription = stringResource(id = R.string.attachment_description),
                        modifier = Modifier
                            .padding(start = 4.dp, top = 2.5.dp, bottom = 2.5.dp)
                            .width(16.dp)
                            .height(16.dp),
                    )
                }
            }
        }
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This 15dp gap lives in the wrapped right row, so it stays between the title area and
            // the badge even when the title fills its box.
            Spacer(modifier = Modifier.width(15.dp))

            // The badge appears only for counts above 1. Counts of 0, 1 or less, such as the
            // previews' -1, show nothing.
            if (count > 1) {
                Text(
                    text = count.toString(),
                    modifier = Modifier
                        .background(
                            color = CustomThemeAccessor.colors.labelBackground,
                            shape = RoundedCornerShape(99.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                        .wrapContentWidth(),
                    color = CustomThemeAccessor.colors.labelText,
                    style = CustomThemeAccessor.typography.sub3,
                )
                Spacer(modifier = Modifier.width(6.dp))
            }

            // 리플 효과 없이 토글되는 modifier
            val onClickableModifier = if (isSelectionDisabled) {
                Modifier
            } else {
                // composed gives each use of the modifier its own remembered
                // MutableInteractionSource, which survives recomposition.
                Modifier.composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    // onValueChange ignores the new value and just calls onToggle. The star image
                    // changes only when the caller passes a flipped isFavorite back in.
                    Modifier.toggleable(
                        value = isFavorite,
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        role = Role.Button,
                        onValueChange = { onToggle() },
                    )
                }
            }
            // The content description starts with the sender name, so the star's spoken label says
            // which sender's favorite state it toggles. The toggle modifier is chained after the
            // fixed 18dp size.
            Image(
                painter = painterResource(
                    id = if (isFavorite) R.drawable.ic_favorite_on
                    else R.drawable.ic_favorite_off
                ),
                contentDescription = "$senderName, " + stringResource(id = R.string.favorite_description),
                modifier = Modifier
                    .width(18.dp)
                    .height(18.dp)
                    .then(onClickableModifier),
            )
        }
    }
}

/**
 * Shows a read, single-line item with the favorite on and no attachments. Count -1 hides the
 * badge, and all optional arguments keep their defaults.
 */
@PreviewLightDark2
@Composable
fun PreviewMailItemTitleLine1() {
    NMailTheme {
        MailItemTitleLine(
            isSelectionDisabled = false,
            isRead = true,
            isFlagged = false,
            isFavorite = true,
            hideAttachment = false,
            attachments = null,
            senderName = "샘플발신자",
            title = AnnotatedString("SPAN 스타일링 테스트"),
            mailType = MailItemType.Normal,
            count = -1,
        )
    }
}

@PreviewLightDark2
@Composable
fun PreviewMailItemTitleLine2() {
    // A long text passed through highlightMatches with a repeated word gives an AnnotatedString
    // longer than one line, which exercises the two-line clipping path.
    val title = "RE:이메일 테스트 길이를 넘겨보자 아아아아아아아 넘어가라 MOCK 계정 테스트트트트트"
        .highlightMatches("테스트", CustomThemeAccessor.colors.labelText)
    NMailTheme {
        // The Box paints the theme background behind the line, so the two-line layout is seen
        // against it.
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            MailItemTitleLine(
                isSelectionDisabled = false,
                isRead = true,
                isFlagged = false,
                isFavorite = false,
                hideAttachment = true,
                attachments = null,
                senderName = "샘플발신자",
                title = title,
                mailType = MailItemType.Normal,
                maxLines = 2,
                count = -1,
                category = null,
                status = MailRequestStatus.None,
                onToggle = {},
            )
        }
    }
}

@PreviewLightDark2
@Composable
fun PreviewMailItemTitleLineBig() {
    // Renders an unread item under FontSize.HUGE, so the body4 title and the measured widths are
    // checked at that setting. Count 0 again hides the badge.
    NMailTheme(fontSize = FontSize.HUGE) {
        MailItemTitleLine(
            isSelectionDisabled = false,
            isRead = false,
            isFlagged = false,
            isFavorite = true,
            hideAttachment = true,
            attachments = null,
            senderName = "샘플발신자",
            title = AnnotatedString("SPAN 스타일링 테스트"),
            mailType = MailItemType.Normal,
            count = 0,
        )
    }
}
