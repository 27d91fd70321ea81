/*
 * Releases the given ExoPlayer when Compose disposes the effect.
 */
package com.navercorp.android.mail.ui.preprocessing

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseEffect(private val player: ExoPlayer) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change; the released
     * player cannot be reused.
     */
    override fun dispose() = release()
    private fun release() {
        player.release()
    }
}
