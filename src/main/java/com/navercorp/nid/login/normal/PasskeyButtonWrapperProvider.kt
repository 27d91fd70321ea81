/*
 * Builds a new PasskeyFocusBubble around the activity's passkey button on each call, passing true
 * as the second argument.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.passkey.ui.widget.PasskeyFocusBubble

//패스키 버튼 WrapperProvider
internal class PasskeyButtonWrapperProvider(
    private val activity: NidLoginActivity,
) : () -> PasskeyFocusBubble {
    override fun invoke(): PasskeyFocusBubble = PasskeyFocusBubble(activity.binding.passkeyButton, true)
}
