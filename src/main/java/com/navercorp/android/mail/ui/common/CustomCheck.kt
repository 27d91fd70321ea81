/*
 * Draws a 20 dp check image that switches between on and off drawables and matching spoken
 * descriptions according to the checked flag. A tap reports the inverted value without a ripple.
 * The caller owns the checked state and must pass the new value back for the image to change. A
 * preview shows both states side by side in light and dark themes.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.MailTheme

@Composable
fun CustomCheck(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    Image(
        painter = painterResource(
            if (checked) R.drawable.check_on else R.drawable.check_off
        ),
        contentDescription = if (checked) {
            stringResource(R.string.checked_description)
        } else {
            stringResource(R.string.unchecked_description)
        },
        modifier = Modifier
            .size(20.dp)
            .noRippleClickable(role = Role.Button){
                // Sends the requested next state; for example, tapping while checked sends false.
                // Nothing changes on screen until the caller recomposes with that value.
                onCheckedChange(checked.not())
            }
    )
}

@PreviewLightDark
@Composable
fun PreviewCustomCheck() {
    NMailTheme {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            CustomCheck(checked = true)
            Spacer(modifier = Modifier.width(16.dp))
            CustomCheck(checked = false)
        }
    }
}
