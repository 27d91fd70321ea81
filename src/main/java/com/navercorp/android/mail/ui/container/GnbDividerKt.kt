/*
 * Provides GnbDivider, a composable that draws a full-width horizontal line exactly 1 dp tall,
 * colored with the current MailTheme divider color and taking no parameters.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.theme.MailTheme

@Composable
fun GnbDivider() {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth().height(height = 1.dp),
        color = MailTheme.colors.divider
    )
}
