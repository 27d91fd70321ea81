/*
 * Draws one row of a mail list item. On the left it shows an optional reply icon, category badge
 * and important marker, then the title and an attachment icon; on the right it shows the formatted
 * date and a star toggle. The left part reads its available width from BoxWithConstraints. It adds
 * up the widths of the prefix elements in spacerWidth and uses the remainder to cap the title's
 * width. The read flag switches the colors and the title style. isReadOnly turns off star toggling
 * and reserves an extra 54dp in the title cap. Three previews render sample combinations of the
 * flags.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import attachment.model.FileType
import app.mail.model.MailCategory
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import mail.task.MailItemType

/**
 * onClick is reached only through the star icon and never fires when isReadOnly is true. maxLines
 * limits the title only, and a longer title is ellipsized. mailItemType decides whether the reply
 * icon appears, and category decides whether the badge appears.
 */
@Composable
fun MailItemTitleLineSimple(
    isRead: Boolean,
    isImportant: Boolean,
    isStarred: Boolean,
    isReadOnly: Boolean = false,
    hideAttachments: Boolean,
    attachments: List<AttachedFileModel>?,
    title: String,
    timestamp: Long,
    maxLines: Int,
    mailItemType: MailItemType? = MailItemType.Normal,
    category: MailCategory?,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unread mail gets the primary text color and read mail the secondary one, so unread items
        // stand out; the same flag later picks body4 or body3 for the title.
        val textColor =
            if (isRead) CustomThemeAccessor.colors.textSecondary
            else CustomThemeAccessor.colors.textPrimary
        val iconResId =
            if (isStarred) R.drawable.ic_star_on
            else R.drawable.ic_star_off

        val iconText = stringResource(R.string.star)
        val context = LocalContext.current
        // The returned pair is used as the visible date text (first) and the accessibility
        // description for that text (second).
        val dateTexts = DateUtils.formatSmartDate(context, timestamp)
        // Because of weight(1f), the outer Row first measures the unweighted date and star group
        // and then gives this box all the width that is left, so maxWidth below is the space
        // available to the title side.
        BoxWithConstraints(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            contentAlignment = Alignment.CenterStart
        ) {
            val scope = this
            val boxMaxWidth = (scope.maxWidth)
            // Width taken by the icons and badge in front of the title
            var spacerWidth = 0.dp
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
            ) {
                if (mailItemType == MailItemType.Reply) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_reply),
                        contentDescription = stringResource(R.string.reply),
                        modifier = Modifier.padding(end = 4.dp).width(12.dp).height(12.dp)
                    )
                    // 16dp is the reply icon's 12dp width plus its 4dp end padding.
                    spacerWidth += 16.dp
                }

                if (category != null) {
                    val categoryText =
                        UIText.UITextResource(category.resId).asComposableString()

                    // The measured label width plus 12dp matches the badge's 6dp start and 6dp end
                    // padding, so the total tracks the badge box's width.
                    spacerWidth += measureTextWidth(
                        categoryText,
                        CustomThemeAccessor.typography.label1
                    ) + 12.dp

                    val badgeModifier = Modifier
                        .background(
                            CustomThemeAccessor.colors.labelBackground,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(start = 6.dp, top = 1.5.dp, end = 6.dp, bottom = 2.5.dp)

                    Box(
                        modifier = badgeModifier,
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = categoryText,
                            modifier = Modifier.padding(top = 1.dp).wrapContentSize(),
                            color = CustomThemeAccessor.colors.labelText,
                            style = CustomThemeAccessor.typography.label1
                        )
                    }

                    Spacer(modifier = Modifier.width(6.dp))
                }

                if (isImportant) {
                    // 10dp is the marker's 6dp width plus its 4dp end padding.
                    spacerWidth += 10.dp
                    Image(
                        painter = painterResource(id = R.drawable.ic_important),
                        contentDescription = stringResource(R.string.important),
                        modifier = Modifier.padding(end = 4.dp).width(6.dp).height(12.dp)
                    )
                }
                // The fallback applies only to a zero-length title; a title of spaces is shown as
                // it is.
                val titleText = title.ifEmpty { stringResource(R.string.no_title) }

                // Example: a 300dp box with the reply icon and the important marker gives
                // spacerWidth 26dp, so the title may take up to 274dp, or 220dp when read-only.
                val titleWidth = if (isReadOnly) {
                    boxMaxWidth - spacerWidth - 54.dp
                } else {
                    boxMaxWidth - spacerWidth
                }

                // weight(1f, false) lets the inner Row measure the attachment icon first and then
                // hand the title what remains without forcing it to fill. A short title therefore
                // keeps the attachment icon right beside it, and a long one ellipsizes before
                // pushing the icon out.
                Text(
                    text = titleText,
                    modifier = Modifier
                        .padding(bottom = 1.dp)
                        .wrapContentHeight()
                        .widthIn(max = titleWidth)
                        .weight(1f, false),
                    color = textColor,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = if (isRead) CustomThemeAccessor.typography.body3 else CustomThemeAccessor.typography.body4
                )

                // The icon needs a non-null, non-empty list and hideAttachments set to false; the
                // attachment count does not change what is drawn.
                if (!attachments.isNullOrEmpty() && !hideAttachments) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_attachment),
                        contentDescription = stringResource(R.string.attachment),
                        modifier = Modifier
                            .padding(start = 4.dp, top = 2.5.dp, bottom = 2.5.dp)
                            .width(16.dp)
                            .height(16.dp)
                    )
                }
            }
        }

        // wrapContentWidth keeps the date and star at their natural width, and that width is taken
        // before the weighted title box is sized.
        Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val dateTextColor =
                if (isRead) CustomThemeAccessor.colors.textTertiary
                else CustomThemeAccessor.colors.textSecondary

            val dateTextStyle =
                CustomThemeAccessor.typography.sub5

            // The semantics block replaces the spoken text, so screen readers announce the second
            // string of the pair instead of the short visible date.
            Text(
                text = dateTexts.first,
                modifier = Modifier
                    .padding(start = 15.dp, top = 2.dp)
                    .semantics { contentDescription = dateTexts.second },
                color = dateTextColor,
                textAlign = TextAlign.Right,
                style = dateTextStyle,
            )

            Spacer(modifier = Modifier.width(6.dp))

            // The drawable follows isStarred, while the star string resource serves as the
            // description in both states.
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = iconText,
                modifier = Modifier
                    .padding(2.dp)
                    .width(18.dp)
                    .height(18.dp)
                    .then(
                        if (isReadOnly) {
                            // In read-only mode no toggle is attached, so the star has no click
                            // handling and no toggle semantics.
                            Modifier
                        } else {
                            // composed lets remember run inside the modifier, so the interaction
                            // source survives recomposition. Passing null as the indication
                            // removes the press ripple. onValueChange ignores the new value and
                            // only calls onClick, so the star changes only when the caller passes
                            // a new isStarred.
                            Modifier.composed {
                                val interactionSource = remember { MutableInteractionSource() }
                                Modifier.toggleable(
                                    value = isStarred,
                                    interactionSource = interactionSource,
                                    indication = null,
                                    enabled = true,
                                    role = Role.Button,
                                    onValueChange = { onClick() }
                                )
                            }
                        }
                    )
            )
        }
    }
}


/**
 * Shows an unread, starred mail with a system category badge and hidden attachments on a shown
 * background.
 */
@Preview(
    backgroundColor = 0xFFFFFF,
    showBackground = true
)
@Composable
fun PreviewMailItemTitleLineSimple() {
    MailItemTitleLineSimple(
        isRead = false,
        isImportant = false,
        isStarred = true,
        isReadOnly = false,
        hideAttachments = true,
        attachments = null,
        title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다. 체크부탁드립니다").asComposableString(),
        timestamp = 1689574045,
        maxLines = 1,
        category = MailCategory.SYSTEM_DEFINE,
        onClick = {}
    )
}

/**
 * Renders once for each FontSize the provider supplies, inside NMailTheme. It checks how a long
 * single-line title, with no badge and with a visible attachment icon, fits at each font size.
 */
@PreviewLight
@Composable
fun PreviewMailItemTitleLineSimple_all_long_title(
    @PreviewParameter(provider = FontSizePreviewProvider::class) fontSize: FontSize
) {
    NMailTheme(
        fontSize = fontSize
    ) {
        MailItemTitleLineSimple(
            isRead = false,
            isImportant = false,
            isStarred = false,
            isReadOnly = false,
            hideAttachments = false,
            attachments = listOf(
                AttachedFileModel(FileType.Image, "", "", 1024f, 0L)
            ),
            title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다. 체크부탁드립니다").asComposableString(),
            timestamp = 1689574045,
            maxLines = 1,
            category = null
        )
    }
}

/**
 * Turns on every optional element except the reply icon (important marker, badge, attachment and
 * star) with a short title, so the attachment icon sits directly after the title.
 */
@Preview(
    showBackground = true
)
@Composable
fun PreviewMailItemTitleLineSimple_all_short_title() {
    MailItemTitleLineSimple(
        isRead = false,
        isImportant = true,
        isStarred = true,
        isReadOnly = false,
        hideAttachments = false,
        attachments = listOf(
            AttachedFileModel(FileType.Image, "", "", 1024f, 0L)
        ),
        title = UIText.UITextString("주문하신 상품이").asComposableString(),
        timestamp = 1689574045,
        maxLines = 1,
        category = MailCategory.SYSTEM_DEFINE
    )
}
