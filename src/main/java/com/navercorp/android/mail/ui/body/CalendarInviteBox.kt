/*
 * Draws a calendar invitation card: a title, the date with its timezone, an optional place, three
 * response buttons and a notice line. CalendarInviteBox reads a CalendarInfoUiTask and maps its
 * ResponseStatus to one ToggleState per button. Each state goes to CalendarBtn, which picks the
 * border, fill and text colours and passes a click on only when the state is Enable.
 * DateTimeZoneArea decides whether the timezone sits inline after the date or on a line of its
 * own. The width of the block comes from LocalScreenStyle, and the previews at the end feed sample
 * invitations through the same path.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds.DrawableIds
import com.navercorp.android.mail.ResourceIds.StringIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.util.WidthSizeClass
import app.login.status.CalendarInfoUiTask
import app.login.status.ResponseStatus

@Composable
private fun DateTimeZoneArea(
    date: String,
    timezone: String,
) {
    // Only the date string is searched for '(', so the parentheses in the timezone never count.
    // Example: "2024.02.17(토) 오후 02:00 - 오후 04:00" gives 1 and takes the two-line branch. The
    // two-day date in PreviewCalendarInviteBox3 contains "(토)" twice, gives 2 and takes the inline
    // branch.
    val count = date.count { it == '(' }
    // With two or more '(' the date and timezone share one Text. No overflow mode is set here, so
    // the combined string can wrap over several lines.
    if (count >= 2) {
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text =
                buildAnnotatedString {
                    // The Text's own color (textPrimary) applies to the date part. The span that
                    // follows overrides only the colour of the appended timezone.
                    append(date)
                    withStyle(SpanStyle(color = CustomThemeAccessor.colors.textSecondary)) {
                        // The leading space keeps the timezone apart from the last character of
                        // the date.
                        append(" $timezone")
                    }
                },
            color = CustomThemeAccessor.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.body1,
        )
    } else {
        // In the single-'(' case the date is drawn alone, with ellipsis as its overflow mode.
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text = date,
            color = CustomThemeAccessor.colors.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = CustomThemeAccessor.typography.body1,
        )
        // The timezone gets its own line below the date, in the secondary text colour.
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text = timezone,
            color = CustomThemeAccessor.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.body1,
        )
    }
}

@Composable
private fun CalendarBtn(
    modifier: Modifier,
    text: String,
    toggleState: ToggleState,
    onClick: () -> Unit,
) {
    // Enable and Selected share the accent border. Only Disabled switches to the dimmer outline,
    // so a selected and an enabled button differ only in fill and text colour.
    val borderColor =
        when (toggleState) {
            ToggleState.Enable -> CustomThemeAccessor.colors.accent;
            ToggleState.Selected -> CustomThemeAccessor.colors.accent;
            ToggleState.Disabled -> CustomThemeAccessor.colors.outlineDim;
        };
    val containerColor =
        when (toggleState) {
            ToggleState.Enable -> CustomThemeAccessor.colors.surfaceVariant;
            // A Selected button is filled with the accent colour, and its text uses the surface
            // colour (set below) to stay readable on that fill.
            ToggleState.Selected -> CustomThemeAccessor.colors.accent;
            ToggleState.Disabled -> CustomThemeAccessor.colors.surfaceVariant;
        };
    val textColor =
        when (toggleState) {
            ToggleState.Enable -> CustomThemeAccessor.colors.textPrimary;
            ToggleState.Selected -> CustomThemeAccessor.colors.surface;
            ToggleState.Disabled -> CustomThemeAccessor.colors.textHint;
        };
    // The border and background use the same 5dp rounded shape, so the fill stays inside the drawn
    // outline. The padding comes after clickable, so the tap area covers the whole box, padding
    // included. indication = null turns off the press ripple.
    Box(
        modifier =
            modifier
                .border(1.dp, borderColor, RoundedCornerShape(5.dp))
                .background(color = containerColor, shape = RoundedCornerShape(5.dp))
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    role = Role.Button,
                ) {
                    // Only an enabled button reacts to clicks
                    if (toggleState == ToggleState.Enable) {
                        onClick()
                    }
                }
                .padding(vertical = 7.5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Disabled text is both drawn in textHint and faded to 70% alpha. Enable and Selected keep
        // full opacity.
        Text(
            modifier =
                Modifier
                    .alpha(if (toggleState != ToggleState.Disabled) 1.0f else 0.7f),
            text = text,
            color = textColor,
            style = CustomThemeAccessor.typography.sub2,
        )
    }
}

/**
 * Each callback defaults to a no-op. By their labels, the first button is accept, the second
 * tentative and the third reject. CalendarBtn only calls a callback while its button is in the
 * Enable state.
 */
@Composable
fun CalendarInviteBox(
    uiState: CalendarInfoUiTask,
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {},
    onThirdClick: () -> Unit = {},
) {
    // Read once here. The value is used below through isCompact() to choose between full width and
    // a width-capped column.
    val windowsSizeClass = LocalScreenStyle.current
    // The card body is kept as a composable lambda so the same block can be placed directly or
    // inside the width-capped column without copying it.
    val contents = @Composable {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text = uiState.content,
            color = CustomThemeAccessor.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.h2,
        )
        Spacer(modifier = Modifier.height(9.dp))
        DateTimeZoneArea(
            date = uiState.date,
            timezone = uiState.timezone,
        )
        // When place is empty, both the place text and the spacer above it are skipped, so the
        // 20dp gap before the buttons follows the date directly.
        if (uiState.place.isNotEmpty()) {
            Spacer(modifier = Modifier.height(9.dp))
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                text = uiState.place,
                color = CustomThemeAccessor.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = CustomThemeAccessor.typography.body1,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The three buttons have equal weights, and SpaceBetween pushes the outer two to the
        // edges. The two 8dp spacers are fixed gaps.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // For each button, the status it stands for gives Selected and the other three known
            // statuses give Enable. Any other status gives Disabled. Example: accept makes the
            // first button Selected and the other two Enable, while expire (as in
            // PreviewCalendarInviteBox3) disables all three.
            val firstToggleState =
                when (uiState.status) {
                    ResponseStatus.wait -> ToggleState.Enable
                    ResponseStatus.reject -> ToggleState.Enable
                    ResponseStatus.tentative -> ToggleState.Enable
                    ResponseStatus.accept -> ToggleState.Selected
                    else -> ToggleState.Disabled
                }

            // After the two 8dp spacers are taken out, the 0.333 weights split the remaining row
            // width equally among the three buttons.
            CalendarBtn(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.333f),
                text = stringResource(R.string.calendar_invite_accept),
                toggleState = firstToggleState,
                onClick = {
                    onFirstClick()
                },
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Same scheme as above: Selected only for tentative, Enable for wait, reject and
            // accept.
            val secondToggleState =
                when (uiState.status) {
                    ResponseStatus.wait -> ToggleState.Enable
                    ResponseStatus.reject -> ToggleState.Enable
                    ResponseStatus.tentative -> ToggleState.Selected
                    ResponseStatus.accept -> ToggleState.Enable
                    else -> ToggleState.Disabled
                }

            CalendarBtn(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.333f),
                text = stringResource(R.string.calendar_invite_tentative),
                toggleState = secondToggleState,
                onClick = {
                    onSecondClick()
                },
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Same scheme: Selected only for reject, Enable for wait, tentative and accept.
            val thirdToggleState =
                when (uiState.status) {
                    ResponseStatus.wait -> ToggleState.Enable
                    ResponseStatus.reject -> ToggleState.Selected
                    ResponseStatus.tentative -> ToggleState.Enable
                    ResponseStatus.accept -> ToggleState.Enable
                    else -> ToggleState.Disabled
                }
            CalendarBtn(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.333f),
                text = stringResource(R.string.calendar_invite_reject),
                toggleState = thirdToggleState,
                onClick = {
                    onThirdClick()
                },
            )
        }
        Spacer(modifier = Modifier.height(15.dp))
    }

    // The outer column centres its children horizontally. This centres the 400dp-capped block on
    // wide screens and also centres the notice row.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // On compact widths the card spans the full available width.
        if (windowsSizeClass.isCompact()) {
            contents()
        } else {
            // On wider screens the card body is held to at most 400dp and centred. The notice row
            // below sits outside this cap.
            Column(
                modifier = Modifier
                    .widthIn(max = 400.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                contents()
            }
        }

        // The notice row wraps its content and is centred by the outer column's horizontal
        // alignment.
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The transparent text and the icon are stacked in one Box, so the icon sits at the
            // start edge and is centred vertically within one line of notice text.
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                // Transparent text gives the box the line height of the notice text
                Text(
                    modifier = Modifier
                        .padding(vertical = 2.dp),
                    text = "[",
                    color = Color.Transparent,
                    style = CustomThemeAccessor.typography.sub6,
                )
                // Both the icon and the transparent text have 2dp vertical padding, so the icon
                // lines up with the sizing text.
                Image(
                    modifier = Modifier
                        .width(12.dp)
                        .height(16.dp)
                        .padding(vertical = 2.dp),
                    painter = painterResource(id = R.drawable.ic_notice),
                    contentDescription = "안내"
                )
            }

            Spacer(modifier = Modifier.width(4.dp))
            // The notice is built from three string resources. The middle one is drawn in
            // textPrimary and the parts around it in textSecondary, so only the middle stands out.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.calendar_invite_notice_prefix))
                    withStyle(style = SpanStyle(color = CustomThemeAccessor.colors.textPrimary)) {
                        append(stringResource(id = R.string.calendar_invite_notice_highlight))
                    }
                    append(stringResource(id = R.string.calendar_invite_notice_suffix))
                },
                modifier = Modifier,
                color = CustomThemeAccessor.colors.textSecondary,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                style = CustomThemeAccessor.typography.sub6
            )
        }
    }
}

/**
 * This preview runs once for each font size from FontSizePreviewProvider and once for each device
 * configuration. It wraps the box in NMailTheme with a width size class taken from the current
 * window, so both the compact and the capped layout can be seen.
 */
@PreviewDevices
@PreviewLight
@Composable
fun PreviewCalendarInviteBox2(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    NMailTheme(
        fontSize = fontSize,
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass),
    ) {
        val calendarInfoUiTaskInfo = CalendarInfoUiTask(
            content = "맥스달튼 전시전 EP.3 영화의 순간들",
            date = "2024.02.17(토) 오후 02:00 - 오후 04:00",
            timezone = "(GMT+09:00[Asia/Seoul])",
            place = "63스퀘어",
            status = ResponseStatus.accept
        )

        CalendarInviteBox(calendarInfoUiTaskInfo)
    }
}

/**
 * Status wait leaves all three buttons in the Enable state. The date has one '(', so the timezone
 * is drawn on its own line.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCalendarInviteBox1() {
    val calendarInfoUiTaskInfo = CalendarInfoUiTask(
        content = "맥스달튼 전시전 EP.3 영화의 순간들",
        date = "2024.02.17(토) 오후 02:00 - 오후 04:00",
        timezone = "(GMT+09:00[Asia/Seoul])",
        place = "63스퀘어",
        status = ResponseStatus.wait
    )

    CalendarInviteBox(calendarInfoUiTaskInfo)
}

/**
 * Status reject makes the third button Selected and the other two Enable.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCalendarInviteBox5() {
    val calendarInfoUiTaskInfo = CalendarInfoUiTask(
        content = "맥스달튼 전시전 EP.3 영화의 순간들",
        date = "2024.02.17(토) 오후 02:00 - 오후 04:00",
        timezone = "(GMT+09:00[Asia/Seoul])",
        place = "63스퀘어",
        status = ResponseStatus.reject
    )

    CalendarInviteBox(calendarInfoUiTaskInfo)
}

/**
 * Status tentative makes the second button Selected and the other two Enable.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCalendarInviteBox4() {
    val calendarInfoUiTaskInfo = CalendarInfoUiTask(
        content = "맥스달튼 전시전 EP.3 영화의 순간들",
        date = "2024.02.17(토) 오후 02:00 - 오후 04:00",
        timezone = "(GMT+09:00[Asia/Seoul])",
        place = "63스퀘어",
        status = ResponseStatus.tentative
    )

    CalendarInviteBox(calendarInfoUiTaskInfo)
}

/**
 * Status expire falls to the else branches, so all three buttons are Disabled. The date holds two
 * '(' characters, so the timezone is drawn inline after the date.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCalendarInviteBox3() {
    val calendarInfoUiTaskInfo = CalendarInfoUiTask(
        content = "맥스달튼 전시전 EP.3 영화의 순간들",
        date = "러댜러----2024.02.17(토) 오후 02:00 - 2024.02.18(토) -이러리댜러지댜러---오후 02:00",
        timezone = "(GMT+09:00[Asia/Seoul])",
        place = "63스퀘어",
        status = ResponseStatus.expire
    )

    CalendarInviteBox(calendarInfoUiTaskInfo)
}
