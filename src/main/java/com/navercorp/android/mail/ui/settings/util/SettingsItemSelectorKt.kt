/*
 * Provides two settings-list rows, a checkbox row and a radio row, that both draw an icon beside a
 * title and make the whole row one toggleable, ripple-free touch target. Neither row keeps
 * selection state: the caller passes `checked` or `selected` in and gets the inverted value back
 * through `onClick`, so it must store that value and recompose for the icon to change. The radio
 * row can also show a delete icon with its own click handler. Private no-op functions serve as
 * default and preview callbacks, and the previews render sample rows.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * Checkbox row in a full-width Row with a 20dp start inset and 13dp vertical padding; it draws the
 * check icon and title at the start, and `ellipsis` decides between a single ellipsized line and
 * unlimited wrapping lines.
 */
@Composable
fun SettingsItemCheck(
    title: String,
    checked: Boolean,
    ellipsis: Boolean = false,
    onClick: (Boolean) -> Unit,
    semanticsDescription: String? = null,
) {
    // Picks the drawable from `checked` on each recomposition, so the icon only updates when the
    // caller feeds back a new `checked` value.
    val checkImage =
        if (checked) {
            painterResource(id = R.drawable.checkbox_on)
        } else {
            painterResource(id = R.drawable.icon_selector_off)
        }
    Row(
        modifier =
            Modifier
                .padding(
                    start = 20.dp,
                    top = 13.dp,
                    bottom = 13.dp,
                ).fillMaxWidth()
                .semantics(
                    mergeDescendants = true,
                ) {
                    // When no description is given, no `contentDescription` is set on the merged
                    // node, so the row's spoken label comes from the merged children instead.
                    if (semanticsDescription != null) {
                        contentDescription = semanticsDescription
                    }
                }.composed {
                    // Toggleable without ripple indication
                    Modifier.toggleable(
                        value = checked,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        role = Role.Checkbox,
                        onValueChange = {
                            onClick(!checked)
                        },
                    )
                },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Inner row that keeps icon and title together at the start, so `SpaceBetween` on the
        // outer row has only this one child to place.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = checkImage,
                contentDescription = null,
                modifier =
                    Modifier
                        .width(20.dp)
                        .height(20.dp),
            )
            // The 10dp start padding is the gap between the 20dp icon and the title.
            Text(
                text = title,
                color = CustomThemeAccessor.colors.textPrimary,
                modifier =
                    Modifier
                        .padding(start = 10.dp),
                style = CustomThemeAccessor.typography.body1,
                overflow =
                    if (ellipsis) {
                        // With `ellipsis` true the title is limited to one unwrapped line that
                        // ends in an ellipsis; otherwise it wraps over as many lines as it needs,
                        // and clipping only applies if the row's height runs out.
                        TextOverflow.Ellipsis
                    } else {
                        TextOverflow.Clip
                    },
                softWrap = !ellipsis,
                maxLines = if (ellipsis) 1 else Int.MAX_VALUE,
            )
        }
    }
}

/**
 * Radio row laid out with ConstraintLayout; a non-null `modifier` replaces the default padding,
 * width and height modifiers completely rather than adding to them.
 */
@Composable
fun SettingsItemRadio(
    modifier: Modifier? = null,
    title: String,
    selected: Boolean,
    style: TextStyle = CustomThemeAccessor.typography.body1,
    textColor: Color = CustomThemeAccessor.colors.textPrimary,
    onClick: (Boolean) -> Unit = ::onRadioChangedNoOp,
    deletable: Boolean = false,
    onDelete: () -> Unit = ::onRadioClickNoOp,
) {
    // The default chain gives 13dp vertical padding and the horizontal padding that
    // `horizontalPadding(20.dp)` returns, and it fills the width; a caller-supplied modifier gets
    // none of this.
    val itemModifier = modifier
        ?: Modifier
            .padding(horizontal = horizontalPadding(20.dp), vertical = 13.dp)
            .fillMaxWidth()
            .wrapContentHeight()
    ConstraintLayout(
        modifier = itemModifier
            .semantics(
                mergeDescendants = true,
            ) {
            }.composed {
                // Toggleable without ripple indication
                Modifier.toggleable(
                    value = selected,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    role = Role.RadioButton,
                    onValueChange = {
                        onClick(!selected)
                    },
                )
            },
    ) {
        // `deleteRef` is only bound to a composable when the delete icon is shown below.
        val (iconRef, textRef, deleteRef) = createRefs()
        // The selected icon is tinted with the theme accent colour, while the unselected icon is
        // drawn untinted.
        if (selected) {
            Image(
                painter = painterResource(
                    id = R.drawable.icon_radio_on,
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .constrainAs(iconRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    },
                colorFilter = ColorFilter.tint(
                    color = CustomThemeAccessor.colors.accent,
                ),
            )
        } else {
            Image(
                painter = painterResource(
                    id = R.drawable.icon_selector_off,
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .constrainAs(iconRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    },
            )
        }
        // Reserves 30dp at the title's end when the item is deletable: the 20dp delete icon plus a
        // 10dp gap. The space stays reserved even while the item is selected and the icon is
        // hidden, so the title does not change width when the selection changes.
        val deleteStartMargin = if (deletable) {
            30.dp
        } else {
            0.dp
        }
        Text(
            text = title,
            modifier = Modifier.constrainAs(textRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(
                    anchor = iconRef.end,
                    margin = 10.dp,
                )
                end.linkTo(
                    parent.end,
                    margin = deleteStartMargin,
                )
                // The title width is bounded by its start and end anchors (icon end plus 10dp, and
                // parent end minus the margin), so a long title wraps inside that span and does
                // not overlap the delete icon.
                width = Dimension.fillToConstraints
            },
            color = textColor,
            style = style,
        )

        // Only an unselected, deletable item offers deletion.
        if (deletable && !selected) {
            Image(
                painter = painterResource(
                    id = R.drawable.icon_delete,
                ),
                contentDescription = "delete",
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                    ).constrainAs(deleteRef) {
                        // Centres the delete icon vertically and pins it to the parent's end,
                        // inside the space the title's end margin leaves free.
                        top.linkTo(parent.top, margin = 0.dp)
                        bottom.linkTo(parent.bottom, margin = 0.dp)
                        end.linkTo(
                            anchor = parent.end,
                        )
                    }.width(20.dp)
                    .height(20.dp)
                    .composed {
                        // Clickable without ripple indication
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = onDelete,
                        )
                    },
            )
        }
    }
}

/**
 * Default `onClick`, so a radio row can be composed without a selection callback.
 */
private fun onRadioChangedNoOp(state: Boolean) = Unit

/**
 * Default `onDelete`, used when the row has no delete handler.
 */
private fun onRadioClickNoOp() = Unit

/**
 * Preview of a selected radio row with a short title and no delete icon.
 */
@Preview(showBackground = true)
@Composable
fun previewRadioSettingsItem() {
    SettingsItemRadio(
        title = "받은메일함",
        selected = true,
        onClick = ::onRadioPreviewChangedNoOp,
    )
}

/**
 * Ignores the checkbox preview's toggle result.
 */
private fun onCheckPreviewChangedNoOp(state: Boolean) = Unit

/**
 * Ignores the radio preview's toggle result.
 */
private fun onRadioPreviewChangedNoOp(state: Boolean) = Unit

/**
 * Preview of a checked checkbox row that also passes a separate semantics description.
 */
@Preview(showBackground = true)
@Composable
fun previewSettingsItemCheck() {
    SettingsItemCheck(
        title = "VIP가 보낸 메일",
        checked = true,
        onClick = ::onCheckPreviewChangedNoOp,
        semanticsDescription = "받은메일함보다이름이긴긴긴긴케이스도 포함 외 2개",
    )
}

/**
 * Renders a selected, deletable radio row with a very long title, so the wrapping under
 * `fillToConstraints` and the 30dp end margin can be checked; the delete icon stays hidden because
 * the row is selected.
 */
@Preview(showBackground = true)
@Composable
fun previewSettingsItemCheck2() {
    SettingsItemRadio(
        title = "받은메일함보다이름이긴긴긴긴케이스도 포함 외 2개받은메일함보다이름이긴긴긴긴케이스도 포함 외 2개",
        selected = true,
        onClick = ::onCheckedChangeNoOp,
        deletable = true,
        onDelete = ::onClickNoOp,
    )
}

/**
 * Callback that ignores the long-title radio preview's toggle result.
 */
private fun onCheckedChangeNoOp(state: Boolean) = Unit

/**
 * Delete callback for the long-title radio preview; it does nothing.
 */
private fun onClickNoOp() = Unit
