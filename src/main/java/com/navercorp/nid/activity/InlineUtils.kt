/*
 * Runs the given block only when the matching LoginDefine switch is on; being inline, no lambda
 * object is created.
 */
package com.navercorp.nid.activity

import com.navercorp.nid.login.LoginDefine

internal inline fun isEnableTransition(action: () -> Unit) {
    if (LoginDefine.TURN_ON_TRANSITION) {
        action()
    }
}

internal inline fun isLockOrientation(action: () -> Unit) {
    if (LoginDefine.ORIENTATION_LOCK) {
        action()
    }
}
