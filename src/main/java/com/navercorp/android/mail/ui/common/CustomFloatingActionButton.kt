package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/**
 * Floating action button drawn as a clickable [Surface] with its content centered.
 * The button is always exposed to accessibility services with the [Role.Button] role.
 *
 * @param onClick callback invoked when this FAB is clicked
 * @param modifier [Modifier] to be applied to this FAB
 * @param shape the shape of this FAB. See [FloatingActionButtonDefaults.shape] for the default
 *   shape
 * @param containerColor the color used for the background of this FAB. Use [Color.Transparent] to
 *   have no color.
 * @param contentColor the preferred color for content inside this FAB. Defaults to the
 *   matching content color for [containerColor].
 * @param content the content of this FAB.
 */
@Composable
fun CustomFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = FloatingActionButtonDefaults.shape,
    containerColor: Color = FloatingActionButtonDefaults.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    content: @Composable () -> Unit,
) {
    // The role is added after the caller's modifier, so whatever the caller passes, the button is
    // still announced as a button.
    val semanticsModifier = modifier.semantics { role = Role.Button }
    // The clickable `Surface` handles the click, shape and colors. `modifier` carries the added
    // semantics, not the raw caller modifier.
    Surface(
        onClick = onClick,
        modifier = semanticsModifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // The inner `Box` centers the content inside the `Surface`. Without it the content would
        // sit at the top-start corner.
        Box(contentAlignment = Alignment.Center) {
            content()
        }
    }
}
