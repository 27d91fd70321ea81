/*
 * Holds composable lambdas for a switch, each stored once in an object and shared by every caller.
 * One draws the ON/OFF label for a given checked flag. The other two draw CustomSwitch fixed to
 * checked or unchecked on the theme background.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp

object CustomSwitchSingletons {

    /**
     * The checked flag chooses the text, the colour and the start padding: 9 dp for ON and 30 dp
     * for OFF. Both branches share the 11.5 size converted by getDpToSp and weight 600.
     */
    val switchLabelContent: @Composable (Boolean) -> Unit = { checked ->
        if (checked) {
            Text(
                modifier = Modifier
                    .padding(start = 9.dp)
                    // The label is hidden from accessibility services.
                    .clearAndSetSemantics {},
                text = "ON",
                style = TextStyle(
                    color = CustomThemeAccessor.colors.contrast,
                    fontSize = 11.5.getDpToSp(),
                    fontWeight = FontWeight(600),
                ),
            )
        } else {
            // Semantics are also cleared in this branch, so neither state's label is exposed to
            // accessibility services.
            Text(
                modifier = Modifier
                    .padding(start = 30.dp)
                    .clearAndSetSemantics {},
                text = "OFF",
                style = TextStyle(
                    color = CustomThemeAccessor.colors.textTertiary,
                    fontSize = 11.5.getDpToSp(),
                    fontWeight = FontWeight(600),
                ),
            )
        }
    }

    val checkedSwitchContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(
                    color = CustomThemeAccessor.colors.background,
                ),
        ) {
            // checked is a constant here, so this content always shows the on state.
            CustomSwitch(checked = true)
        }
    }

    val uncheckedSwitchContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(
                    color = CustomThemeAccessor.colors.background,
                ),
        ) {
            // Here checked is fixed to false.
            CustomSwitch(checked = false)
        }
    }
}
