/*
 * Shows a checkbox followed by a 12dp gap that grows in horizontally when visible becomes true and
 * collapses when it becomes false, so the content beside it in the row slides over instead of
 * jumping.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.common.CustomCheck
import com.navercorp.android.mail.ui.common.Easings

@Composable
fun AnimatedCheckBox(
    visible: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // On enter, the width expands over 300ms without clipping while the check scales in between
    // 100ms and 200ms; on exit, the content fades out at once (0ms) and the width shrinks over
    // 200ms.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = scaleIn(tween(delayMillis = 100, durationMillis = 100, easing = Easings.easeOut))
                + expandHorizontally(tween(durationMillis = 300, easing = Easings.easeOut), clip = false),
        exit = fadeOut(tween(durationMillis = 0, easing = Easings.easeOut))
                + shrinkHorizontally(tween(durationMillis = 200, easing = Easings.easeOut)),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CustomCheck(checked, onCheckedChange)
            // The spacer is inside the animated block, so the gap shrinks away together with the
            // check when it is hidden.
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
