/*
 * Wraps the modal's passkey button in a new PasskeyFocusBubble each time it is invoked.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.login.passkey.ui.widget.PasskeyFocusBubble

internal class PasskeyButtonControllerProvider(private val fragment: NidLoginModalView) : () -> PasskeyFocusBubble {
    override fun invoke(): PasskeyFocusBubble {
        return PasskeyFocusBubble(fragment.getBinding().passkeyButton)
    }
}
