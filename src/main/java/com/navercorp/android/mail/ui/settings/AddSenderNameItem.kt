/*
 * Draws the bordered, full-width "add sender name" row that ends the sender list. The row's click
 * handling comes from NoRippleClickableModifier, which is built inside composed. The row is given
 * the MutableState<Boolean> that SettingsSenderName uses as its dialog-visibility flag, and it
 * keeps no state of its own.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * Holds the screen's isDialogVisible state. This same instance is passed to the click modifier.
 */
class AddSenderNameItem(private val state: MutableState<Boolean>) {
    @Composable
    fun addItemContent(scope: LazyItemScope) {
        // Order matters: padding comes before border, height and the click modifier. The border
        // and the click area therefore cover only the 50dp inner box, not the 20dp margins around
        // it.
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding(20.dp), vertical = 20.dp)
                .border(1.dp, CustomThemeAccessor.colors.divider, RoundedCornerShape(8.dp))
                .height(50.dp)
                .composed {
                    // Built inside composed, so the factory runs in composition for each element
                    // that uses it. Role.Button tells accessibility services that the row acts as
                    // a button.
                    NoRippleClickableModifier(
                        interactionSource = null,
                        role = Role.Button,
                        state = state,
                    ).createModifier(this)
                }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(id = R.string.addSenderName),
                color = CustomThemeAccessor.colors.textPrimary,
                style = CustomThemeAccessor.typography.body1,
            )
        }
    }
}
