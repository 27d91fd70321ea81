/*
 * Gives a modifier that makes an element clickable as a button, with a ripple in the theme's
 * ripple color.
 */
package com.navercorp.android.mail.ui.common

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.defaultClickable(onClick: () -> Unit): Modifier = composed {
    // composed is needed because the ripple and remember must run inside composition. This keeps
    // one interaction source for each place the modifier is used.
    val ripple = ripple(color = CustomThemeAccessor.colors.ripple)
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple,
        role = Role.Button,
        onClick = { onClick() },
    )
}
