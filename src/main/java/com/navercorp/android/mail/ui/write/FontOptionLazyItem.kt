/*
 * Renders one item of a lazy list of text colour options from the item's index. It looks up the
 * option, builds the accessibility state and description strings, and draws a circular swatch
 * filled with the option's colour and outlined in the theme outline colour. Taps go through
 * NoRippleClickableModifier with the option and onSelect. Whether an item counts as selected is
 * decided by equality with the selected constructor value.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

// One colour swatch of the font colour list; the selected one shows a check mark.
class FontOptionLazyItem(
    private val options: Array<TextColorOption>,
    private val selected: TextColorOption,
    private val onSelect: (TextColorOption) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Runs inside the list's item scope, and index must lie within options, otherwise the array
     * lookup throws.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) =
        with(scope) {
            val option = options[index]
            val description = stringResource(option.descriptionId)
            // Chooses the spoken state string by comparing this option with selected using equals.
            val stateText =
                if (selected == option) {
                    stringResource(id = R.string.stateSelected)
                } else {
                    stringResource(id = R.string.stateNotSelected)
                }
            // Keyed on both strings, so the semantics setter is rebuilt only when either text
            // changes, for example when the selection moves onto or away from this option.
            val semanticsSetter = remember(stateText, description) {
                StateAndContentDescriptionSetter(stateText, description)
            }

            // A null colorValue falls back to the theme background colour, and mergeDescendants
            // makes the swatch a single accessibility node that carries both the state and the
            // description.
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp)
                    .background(option.colorValue ?: CustomThemeAccessor.colors.background, CircleShape)
                    .border(1.dp, CustomThemeAccessor.colors.outline, CircleShape)
                    .semantics(
                        mergeDescendants = true,
                        properties = semanticsSetter,
                    )
                    .composed(
                        factory = NoRippleClickableModifier(null, Role.Button, option, onSelect),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Only the selected option draws the check icon, tinted with the theme primary
                // icon colour. Its description is null because the merged node's state text
                // already conveys the selection.
                if (option == selected) {
                    val checkTint = CustomThemeAccessor.colors.iconPrimary
                    Image(
                        painter = painterResource(id = R.drawable.icon_check),
                        contentDescription = null,
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        colorFilter = ColorFilter.tint(checkTint),
                    )
                }
            }
        }
}
