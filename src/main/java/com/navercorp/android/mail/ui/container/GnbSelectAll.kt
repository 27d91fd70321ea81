/*
 * Draws a 48dp-high "select all" row made of a leading spacer, a checkbox and a label, with texts
 * and accessibility state that follow isAllSelected. A tap anywhere on the row, shown without a
 * ripple, calls onClickCheck with the opposite of the current value. The caller therefore owns the
 * selection state and must pass the new value back in. Accessibility is merged onto the row as one
 * checkbox node, and the inner checkbox's own semantics are cleared.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.theme.getLocalScreenStyle
import com.navercorp.android.mail.ui.util.getDoubleDpToSp
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
fun GnbSelectAll(
    isAllSelected: Boolean,
    widthSizeClass: WidthSizeClass = getLocalScreenStyle().current,
    onClickCheck: (Boolean) -> Unit,
) {
    val isChecked by remember { mutableStateOf(true) }
    // Compact width classes get a 20dp inset and every other class gets 36dp, which shifts the
    // checkbox and label together.
    val checkBoxStartPadding = if (widthSizeClass.isCompact()) 20.dp else 36.dp
    // Spoken as the row's state, so a screen reader announces selected or unselected without
    // relying on the checkbox drawing.
    val selectStateDescription = if (isAllSelected) {
        stringResource(R.string.select_all_state_selected)
    } else {
        stringResource(R.string.select_all_state_unselected)
    }
    Row(
        modifier = Modifier
            .height(48.dp)
            .semantics(mergeDescendants = true) {
                // Because mergeDescendants is true, this state sits on the single merged node that
                // also carries the Checkbox role from the click modifier.
                stateDescription = selectStateDescription
            }
            .noRippleClickable(role = Role.Checkbox) { onClickCheck(!isAllSelected) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(checkBoxStartPadding))

        // Empty box taking the check box's place while it is not shown
        if (!isChecked) {
            // Uses the same 20dp size and 12dp end padding as the checkbox, so the label starts at
            // the same x position either way.
            Box(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(20.dp),
            )
        }

        // Its semantics are cleared so the merged row is not announced as a second, nested
        // checkbox, and it receives the same callback as the row.
        AnimatedCheckBox(
            isChecked,
            isAllSelected,
            onClickCheck,
            Modifier
                .padding(end = 12.dp)
                .size(20.dp)
                .clearAndSetSemantics { },
        )

        // The visible label also switches with the selection, matching the state description
        // above.
        val checkboxLabel = if (isAllSelected) {
            stringResource(R.string.select_all_label_selected)
        } else {
            stringResource(R.string.select_all_label_unselected)
        }
        Text(
            text = checkboxLabel,
            style = TextStyle(
                fontSize = getDpToSp(16),
                lineHeight = getDpToSp(22),
                fontWeight = FontWeight(400),
                letterSpacing = getDoubleDpToSp(-0.5),
                color = CustomThemeAccessor.colors.labelText,
            ),
        )
    }
}

/**
 * Renders the row in light and dark themes, selected and with a no-op callback.
 */
@PreviewLightDark
@Composable
fun PreviewGnbSelectAll() {
    NMailTheme {
        GnbSelectAll(isAllSelected = true, onClickCheck = {})
    }
}
