/*
 * Draws a profile header row: a circular avatar loaded asynchronously, a nickname with a small
 * indicator icon, an email line under it, and two icon buttons at the end. The avatar, nickname
 * and email form one clickable, accessibility-merged area that fires onAvatarClick. Each icon
 * button has its own click handler, and the button wired to onSecondClick is placed before the one
 * wired to onFirstClick. All colors and text styles come from CustomThemeAccessor. Two previews
 * render the row at 80dp tall, one with short text and one with long text, to check truncation.
 */
package com.navercorp.android.mail.ui.lnb

import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger

/**
 * Only the three strings are required; every click callback defaults to a no-op, so callers pass
 * just the handlers they need.
 */
@Composable
fun ProfileBox(
    modifier: Modifier = Modifier,
    thumbnailUrl: String,
    nickName: String,
    email: String,
    onAvatarClick: () -> Unit = {},
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {},
) {
    // The log runs in the composable body, so it is written on the first composition and again on
    // every recomposition.
    MailLogger.debug("ProfileBox", ">>>  ProfileBox $nickName")

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is resolved here in composable scope and handed to clickable as onClickLabel,
        // which accessibility services announce for the avatar area.
        val profileClickLabel = stringResource(id = R.string.profile_click_label)

        // weight(1f) gives this group all the width the two fixed-size icon buttons leave.
        // semantics(true) merges the child texts so a screen reader reads the group as one button.
        // indication = null removes the ripple. Inside composed, remember keeps one interaction
        // source for each use of the modifier.
        Row(
            modifier = Modifier
                .weight(1f)
                .semantics(true) {}
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onAvatarClick,
                        onClickLabel = profileClickLabel,
                        role = Role.Button
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Both painters load the same drawable, so the loading state and the failed state look
            // the same.
            val errorRes = painterResource(R.drawable.ic_profile_placeholder)
            val placeholderRes = painterResource(R.drawable.ic_profile_placeholder)

            // load image from uri
            AsyncImage(
                model = thumbnailUrl,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape),
                placeholder = placeholderRes,
                error = errorRes,
                contentScale = ContentScale.FillBounds,
                contentDescription = null
            )

            // This 12dp gap plus the 50dp avatar are fixed, so the text block below gets the group
            // width minus 62dp.
            Spacer(
                modifier = Modifier
                    .width(12.dp)
            )

            // weight(1f) makes the ConstraintLayout take exactly the width left after the avatar
            // and spacer, and that width bounds both text lines.
            ConstraintLayout(modifier = Modifier.weight(1f)) {
                // Create references for the composables to constrain
                val (nickname, avatar, mail) = createRefs()

                // The packed chain keeps the nickname and indicator next to each other instead of
                // spreading them across the available width.
                createHorizontalChain(nickname, avatar, chainStyle = ChainStyle.Packed)

                Text(
                    text = nickName,
                    modifier = Modifier
                        .constrainAs(nickname) {
                            top.linkTo(parent.top)
                            end.linkTo(avatar.start)
                            // preferredWrapContent sizes the nickname to its text but lets the
                            // constraints shrink it, so a long nickname ellipsizes before it can
                            // push the indicator out; LongNickNamePreview covers this case.
                            width = Dimension.preferredWrapContent
                        },
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.body2,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Padding comes before width and height in the chain, so the icon draws at 10dp
                // inside a 12.5dp footprint (1.25 + 10 + 1.25).
                Image(
                    modifier = Modifier
                        .padding(1.25.dp)
                        .width(10.dp)
                        .height(10.dp)
                        .constrainAs(avatar) {
                            top.linkTo(parent.top)
                            start.linkTo(nickname.end)
                        },
                    painter = painterResource(id = R.drawable.ic_nickname_indicator),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        CustomThemeAccessor.colors.iconSecondary,
                        blendMode = BlendMode.SrcIn
                    ),
                )

                // The email is anchored below the nickname and to both parent edges, so it starts
                // at the left edge and, with preferredWrapContent and one line, ellipsizes at the
                // text block's width.
                Text(
                    text = email,
                    modifier = Modifier.constrainAs(mail) {
                        top.linkTo(nickname.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                    },
                    color = CustomThemeAccessor.colors.textSecondary,
                    style = CustomThemeAccessor.typography.sub3,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // clickable is applied after padding and size, so only the 24dp icon responds to taps, not
        // the padding. The footprint is 23 + 24 + 8 = 55dp wide and 8 + 24 + 8 = 40dp tall. The
        // 23dp start padding keeps it apart from the profile group.
        Image(
            modifier = Modifier
                .padding(start = 23.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
                .size(24.dp)
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onSecondClick,
                        role = Role.Button
                    )
                },
            painter = painterResource(id = R.drawable.ic_second_button),
            contentDescription = stringResource(id = R.string.second_button_description),
            colorFilter = ColorFilter.tint(
                CustomThemeAccessor.colors.iconPrimary,
                blendMode = BlendMode.SrcIn
            ),
        )

        // This button has the same 24dp tap target with a 12dp start gap, giving a 44dp-wide
        // footprint. As the last child it sits at the row's end.
        Image(
            modifier = Modifier
                .padding(start = 12.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
                .size(24.dp)
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onFirstClick,
                        role = Role.Button
                    )
                },
            painter = painterResource(id = R.drawable.ic_first_button),
            contentDescription = stringResource(id = R.string.first_button_description),
            colorFilter = ColorFilter.tint(
                CustomThemeAccessor.colors.iconPrimary,
                blendMode = BlendMode.SrcIn
            ),
        )
    }
}

/**
 * The preview wraps ProfileBox in an 80dp surface with 20dp/12dp side padding and 8dp top padding,
 * which approximates how a caller might size it.
 */
@Preview(showBackground = false)
@Composable
fun PreviewDrawer() = NMailTheme {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        color = CustomThemeAccessor.colors.background
    ) {
        Box(modifier = Modifier.padding(start = 20.dp, end = 12.dp)) {
            ProfileBox(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                thumbnailUrl = "",
                nickName = "SampleUser 예시",
                email = "sampleuser@mail.example",
                onAvatarClick = { },
                onFirstClick = { },
                onSecondClick = { },
            )
        }
    }
}

/**
 * PreviewLightDark renders this in both light and dark themes. The long nickname and email test
 * the ellipsis behavior of the nickname, the indicator and the email line.
 */
@PreviewLightDark
@Composable
fun LongNickNamePreview() = NMailTheme {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        color = CustomThemeAccessor.colors.background
    ) {
        Box(modifier = Modifier.padding(start = 20.dp, end = 12.dp)) {
            ProfileBox(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                thumbnailUrl = "",
                nickName = "SampleUser 123425436356664",
                email = "sampleuseraaaaaaaaaaaaaa@mailllllllllll.example",
                onAvatarClick = { },
                onFirstClick = { },
                onSecondClick = { },
            )
        }
    }
}
