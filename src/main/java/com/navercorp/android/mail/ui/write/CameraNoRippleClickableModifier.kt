/*
 * Makes a composable clickable with no ripple, reporting a camera-picture attachment choice on
 * each click. The caller supplies the interaction source, accessibility role and callback.
 * applyNoRippleClickable must run inside composition because it may remember its own source.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class CameraNoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onAttachmentSelected: (attachmentType: AttachmentType) -> Unit
) {
    
    @Composable
    fun Modifier.applyNoRippleClickable(): Modifier {
        // With no source passed in, a remembered one is used so the same instance survives
        // recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        return clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = {
                onAttachmentSelected(AttachmentType.CAMERA_PICTURE_ATTACHMENT)
            }
        )
    }
}
