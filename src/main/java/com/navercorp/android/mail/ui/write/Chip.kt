package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.ResultCode

/**
 * One recipient chip of a write field (ChipRowLambda draws one a contact): the address text on a
 * rounded box, in the negative colours while the address did not check out (any code but
 * SUCCESS). A tap goes to [onClick].
 */
@Composable
fun Chip(
    text: String,
    resultCode: ResultCode,
    onClick: () -> Unit,
) {
    val isChecked = resultCode == ResultCode.SUCCESS
    Box(
        modifier = Modifier
            .background(
                color = if (isChecked) CustomThemeAccessor.colors.surfaceVariant else CustomThemeAccessor.colors.negativeBackground,
                shape = RoundedCornerShape(14.dp),
            )
            .noRippleClickable(role = Role.Button) { onClick() }
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(
            text = text,
            style = CustomThemeAccessor.typography.sub6,
            color = if (isChecked) CustomThemeAccessor.colors.textPrimary else CustomThemeAccessor.colors.negative,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
