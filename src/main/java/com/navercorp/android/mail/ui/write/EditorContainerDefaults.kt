/*
 * Fixed dp sizes for editor container buttons, dividers, height limits and spacing.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.ui.unit.dp

object EditorContainerDefaults {
    val buttonSize = 48.dp
    val dividerThickness = 1.dp
    val maxHeight = 240.dp
    val minSize = 48.dp
    val sizeLarge = 46.dp
    val sizeLarge2 = 56.dp
    val spacingSmall = 20.dp
}
