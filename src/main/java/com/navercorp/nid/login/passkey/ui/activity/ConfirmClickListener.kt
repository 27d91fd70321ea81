/*
 * Handles the confirm tap by sending the trynowCode click statistic, then starting passkey
 * registration through the activity's view model.
 */
package com.navercorp.nid.login.passkey.ui.activity

import android.view.View
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import passkey.trynowCode

class ConfirmClickListener(private val activity: PasskeyBridgeActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        NidNClicks.send(NClickCode.INSTANCE.trynowCode)
        activity.viewModel.createPasskey(activity)
    }
}
