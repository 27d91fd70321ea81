package com.navercorp.nid.utils

import android.app.Activity
import com.navercorp.nid.login.LoginDefine

/**
 * Runs the SDK's forward transition (LoginDefine's enter and exit animations, 0 = none) for the
 * screen just started.
 */
fun Activity.overridePendingTransition() {
    overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
}
