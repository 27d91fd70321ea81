/*
 * Click handler, usable as a plain function, that asks the activity's idAddVm to start passkey
 * authentication.
 */
package com.navercorp.nid.login.simple

import android.view.View

class SimpleIdAddClickHandler(
    private val activity: NidSimpleIdAddActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.idAddVm.authByPasskey(activity)
    }
}
