/*
 * Shows a contact's details in a bottom dialog and reports each tap as a ContactAction to the
 * caller's onAction callback. EndPointInfoDialog places DialogContent inside CustomBottomDialog.
 * DialogContent lays out the contact's name, any other names, a tappable address chip, a row of
 * ActionIcon buttons and a mail-group row. The composables keep no state of their own except
 * remembered interaction sources, which they use to show a pressed background. Paddings and
 * maximum widths depend on the WidthSizeClass, the available width and the font size.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.darkColorScheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.WidthSizeClass
import mail.task.MailContact

@PreviewLight
@Composable
fun PreviewEndPointInfoDialog(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    NMailTheme(
        fontSize = fontSize
    ) {

    }
}

/**
 * Wraps DialogContent in CustomBottomDialog and passes a no-op onShow. A dismiss request is
 * forwarded to onDismiss, and every action goes straight to onAction, so the caller decides
 * whether a tap also closes the dialog.
 */
@Composable
fun EndPointInfoDialog(
    profileTask: MailContact,
    canSendMail: Boolean,
    onDismiss: () -> Unit = {},
    onAction: (ContactAction) -> Unit = {},
) {
    CustomBottomDialog(
        onShow = {},
        onDismissRequest = { onDismiss() }
    ) {
        DialogContent(
            profileTask = profileTask,
            canSendMail = canSendMail,
            onAction = onAction
        )
    }
}

@Composable
private fun ActionIcon(
    iconRes: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: ColorFilter? = ColorFilter.tint(color = CustomThemeAccessor.colorScheme.iconPrimary),
) {
    // The interaction source is remembered so it survives recomposition. The same instance goes to
    // clickable below, so the pressed state read here follows real touches on this column.
    val interactionSource = remember { MutableInteractionSource() }
    // collectIsPressedAsState makes this composable recompose on press and release, switching the
    // column between surfaceVariant while held and surface otherwise.
    val backgroundColor = if (interactionSource.collectIsPressedAsState().value) {
        CustomThemeAccessor.colorScheme.surfaceVariant
    } else CustomThemeAccessor.colorScheme.surface

    // background comes before clickable in the chain, so the colored area and the touch area are
    // the same full column, including the icon's padding.
    Column(
        modifier = modifier
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                role = Role.Button,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 8dp padding around a 24dp icon gives a 40dp visual block above the label. A null
        // tint draws the drawable in its own colors.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .width(24.dp)
                .height(24.dp)
            ,
            colorFilter = tint,
        )
        val textColor = CustomThemeAccessor.colorScheme.textPrimary
        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.label1,
        )
    }

}

/**
 * Builds the body of the dialog. screenStyle sets the width cap, the action-row padding and the
 * content width. The name and other-names texts, the address chip and the narrow-screen font check
 * read LocalScreenStyle.current directly instead of this parameter.
 */
@Composable
internal fun DialogContent(
    profileTask: MailContact,
    canSendMail: Boolean,
    screenStyle: WidthSizeClass = LocalScreenStyle.current,
    onAction: (ContactAction) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally, ) {
        val density = LocalDensity.current
        // header
        Spacer(modifier = Modifier.height(12.dp))
        val name = profileTask.name.ifEmpty { profileTask.email }
        // width is limited only on small screens
        val contentModifier = if (!screenStyle.isCompact()) Modifier else Modifier.widthIn(max = 420.dp)
        BoxWithConstraints(modifier = contentModifier) {
            Column(
                modifier = contentModifier,
                horizontalAlignment = Alignment.CenterHorizontally, ) {
                // maxLines 1 with Ellipsis keeps a long name from pushing the chip and actions
                // down, and wrapContentHeight lets the line keep its natural height.
                Text(
                    modifier = Modifier
                        .padding(horizontal = (if (!LocalScreenStyle.current.isCompact()) 20.dp else 0.dp))
                        .wrapContentHeight(),
                    text = name,
                    color = CustomThemeAccessor.colorScheme.titleText,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub2
                )
                Spacer(Modifier.height(4.dp))
                // Empty entries are dropped before the check, so ["Kim", "", "Lee"] shows "Kim,
                // Lee". A list of only empty strings shows no line and no extra 8dp spacer.
                val otherNames = profileTask.otherNames.filter { it.isNotEmpty() }
                if (otherNames.isNotEmpty()) {
                    val subTitleColor = CustomThemeAccessor.colorScheme.subText
                    Text(
                        modifier = Modifier
                            .padding(horizontal = (if (!LocalScreenStyle.current.isCompact()) 20.dp else 0.dp)),
                        text = otherNames.joinToString(", "),
                        color = subTitleColor,
                        style = CustomThemeAccessor.typography.body1
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

                Spacer(modifier = Modifier.height(3.dp))
                // This source is used only by the share chip's clickable and is not read for a
                // pressed color, so the chip shows only the default indication.
                val interactionSource = remember { MutableInteractionSource() }
                // The inner BoxWithConstraints measures the width left for the chip, so the
                // address text can be capped before the share icon is laid out.
                BoxWithConstraints {
                    val horizontalPadding: Dp = if (!LocalScreenStyle.current.isCompact()) 20.dp else 0.dp
                    // Reserves 30dp twice plus the outer padding, e.g. maxWidth 360dp on a compact
                    // screen gives 360 - 60 - 0 = 300dp for the address text.
                    val availableWidth = maxWidth - 30.dp * 2 - horizontalPadding
                    // Modifier order matters here: the outer padding sits outside the pill
                    // background, and the 10dp/5dp inner padding sits inside it. Because clickable
                    // comes last, only the content inside the pill padding reacts to taps.
                    Row(
                        modifier = Modifier
                            .padding(horizontal = horizontalPadding)
                            .background(
                                CustomThemeAccessor.colorScheme.surfaceVariant,
                                shape = RoundedCornerShape(99.dp),
                            )
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = LocalIndication.current,
                                role = Role.Button,
                            ) { onAction(ContactAction.SHARE_ADDRESS) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val textColor = CustomThemeAccessor.colorScheme.textPrimary
                        Text(
                            modifier = Modifier
                                .padding(end = 2.dp)
                                .widthIn(max = availableWidth),
                            text = profileTask.email,
                            color = textColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = CustomThemeAccessor.typography.body1,
                        )

                        // The share icon is tinted with the link color so it reads as the tappable
                        // part of the chip. Its 18dp size is not counted in availableWidth.
                        val barIconTint = ColorFilter.tint(color = CustomThemeAccessor.colorScheme.link)
                        Image(
                            modifier = Modifier
                                .width(18.dp)
                                .height(18.dp),
                            painter = painterResource(R.drawable.ic_share),
                            contentDescription = null,
                            colorFilter = barIconTint,
                        )
                    }
                }
                // Fixed vertical spacing above and below the action row, independent of font size
                // and screen class.
                val verticalPadding = 19.dp
                // this@BoxWithConstraints refers to the outer box at this point, because the inner
                // one has already closed. Compact screens always get 0dp. Otherwise a HUGE font at
                // 320dp or less also gets 0dp (e.g. 300dp gives 0), and anything else gets 20dp.
                val horizontalPadding: Dp = if ((LocalFontSize.current == FontSize.HUGE && this@BoxWithConstraints.maxWidth <= 320.dp) || screenStyle.isCompact()) 0.dp else 20.dp
                Row(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each action gets the same 62dp height and weight 1, so the three or four
                    // buttons split the row equally, e.g. four buttons in 320dp are 80dp each.
                    val actionModifier = Modifier
                        .height(62.dp)
                        .weight(1f)
                    // Both branches send ContactAction.VIP, so the same action toggles VIP status.
                    // Only the icon, label and tint differ with the current isVIP value.
                    if (profileTask.isVIP) {
                        // Picks the alternate selected icon whenever the current surface color
                        // differs from the dark scheme's surface color. tint is null so the icon's
                        // own colors are drawn.
                        val drawableResId = if (
                            CustomThemeAccessor.colorScheme.surface != darkColorScheme().surface
                        ) R.drawable.ic_vip_selected_alt else R.drawable.ic_vip_selected
                        ActionIcon(
                            modifier = actionModifier,
                            iconRes = drawableResId,
                            text = stringResource(R.string.contacts__in__tel_remove_vips_with_username),
                            onClick = { onAction(ContactAction.VIP) },
                            tint = null,
                        )
                    } else {
                        ActionIcon(
                            modifier = actionModifier,
                            iconRes = R.drawable.ic_vip,
                            text = stringResource(R.string.common_vip),
                            onClick = { onAction(ContactAction.VIP) },
                        )
                    }
                    // Without canSendMail the row holds three buttons, and each widens to a third
                    // of the row.
                    if (canSendMail) {
                        ActionIcon(
                            modifier = actionModifier,
                            iconRes = R.drawable.ic_send_mail,
                            text = stringResource(R.string.send),
                            onClick = { onAction(ContactAction.SEND_MAIL) },
                        )
                    }
                    ActionIcon(
                        modifier = actionModifier,
                        iconRes = R.drawable.ic_add_contact,
                        text = stringResource(R.string.common_add_to_addressbook),
                        onClick = { onAction(ContactAction.ADD_BOOK) },
                    )
                    ActionIcon(
                        modifier = actionModifier,
                        iconRes = R.drawable.ic_block,
                        text = stringResource(R.string.endpoint_mail_block),
                        onClick = { onAction(ContactAction.BLOCK_ADDRESS) },
                    )
                }
            }
        }
        // mail group list
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colorScheme.divider,
        )

        // A separate interaction source from the chip's, so pressing the mail-group row highlights
        // only this row.
        val interactionSource = remember { MutableInteractionSource() }
        val backgroundColor = if (interactionSource.collectIsPressedAsState().value) {
            CustomThemeAccessor.colorScheme.surfaceVariant
        } else CustomThemeAccessor.colorScheme.surface
        
        // horizontalPadding comes from the util helper with a 20dp base and is reused below for
        // both the width math and the row padding, so the two stay in step.
        val horizontalPadding = horizontalPadding(20.dp)
        BoxWithConstraints {
            // Width math for the label, e.g. maxWidth 360dp and padding 20dp: columnMaxWidth 340,
            // end padding 13, and 340 - 13 - 18 = 309dp left for the text beside the 18dp plus
            // icon.
            val columnMaxWidth = maxWidth - horizontalPadding
            val horizontalPaddingRule = horizontalPadding - 7.dp
            val availableWidth = columnMaxWidth - horizontalPaddingRule - 18.dp
            // clickable comes before background and padding, so the whole padded row is the touch
            // target and the pressed color fills it edge to edge.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = LocalIndication.current,
                        role = Role.Button,
                        onClick = { onAction(ContactAction.SHOW_MAIL_GROUP) },
                    )
                    .background(color = backgroundColor)
                    .padding(
                        start = horizontalPadding,
                        top = 14.dp,
                        end = horizontalPadding - 7.dp,
                        bottom = 14.dp,
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically, ) {
                // The width cap keeps the single-line label from squeezing the plus icon when
                // SpaceBetween pushes the two apart.
                Text(
                    modifier = Modifier
                        .widthIn(max = availableWidth),
                    text = stringResource(R.string.mail_detail_add_others),
                    color = CustomThemeAccessor.colorScheme.subText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub6,
                )
                val plusTint = ColorFilter.tint(color = CustomThemeAccessor.colorScheme.iconPrimary)
                // Unlike the other icons, this one carries a content description, reusing the
                // row's label for accessibility.
                Image(
                    modifier = Modifier
                        .width(18.dp)
                        .height(18.dp),
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = stringResource(R.string.mail_detail_add_others),
                    colorFilter = plusTint,
                )
            }
        }

    }
}

@Composable
@PreviewDevices
fun PreviewEndPointInfoDialog2(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    // Reads the real window size in each preview device, so DialogContent is checked under the
    // matching compact or wider layout.
    val windowAdaptiveInfo = currentWindowAdaptiveInfo()
    val windowSize = windowAdaptiveInfo.windowSizeClass
    val screenStyle = WidthSizeClass.fromWindowCoreSizeClass(windowSize)

    // The first argument is the email and the second the display name. Both are long enough to
    // exercise the single-line ellipsis paths, and isVIP true previews the selected VIP icon.
    val profileTask = MailContact(
        "abcdefghijklmnopqrstuvwxyzabcdefghijklm@company.example",
        "A이름이 긴 경우 최대 글자수 말줄임 최대 글자수 말줄임abcdefghijklmnopqrstuvwxyz", // username
        isVIP = true,
    ).apply {
        // groupName is set after construction through apply, and nothing in DialogContent reads
        // it.
        groupName = "협력업체"
    }
    
    NMailTheme(
        fontSize = fontSize,
        widthSizeClass = screenStyle,
    ) {
        // The Box paints the theme surface behind the content, because outside CustomBottomDialog
        // nothing else draws the dialog background.
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colorScheme.surface)
        ) {
            DialogContent(
                profileTask = profileTask,
                canSendMail = true,
            )
        }
    }
}
