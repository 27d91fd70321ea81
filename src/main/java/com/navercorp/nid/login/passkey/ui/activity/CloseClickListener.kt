/*
 * Handles a close tap by sending the clsCode click statistic, then finishing the activity.
 */
package com.navercorp.nid.login.passkey.ui.activity

import android.view.View
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import passkey.clsCode

class CloseClickListener(private val activity: PasskeyBridgeActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        NidNClicks.send(NClickCode.INSTANCE.clsCode)
        activity.finish()
    }
}
