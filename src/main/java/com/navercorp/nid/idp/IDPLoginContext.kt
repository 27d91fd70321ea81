package com.navercorp.nid.idp

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The screen a social login runs from: its activity, the launcher that starts the provider's
 * screen, and the callback told the outcome. One is current at a time ([setInstance]); the
 * provider that starts a screen sets [callback] to read that screen's result, which the
 * activity's launcher hands to it.
 */
class IDPLoginContext(
    val activity: Activity,
    val launcher: ActivityResultLauncher<Intent>,
    val idpCallback: IDPCallback,
) {
    /** Reads the result intent of the provider screen last started through [launcher]. */
    var callback: ((Intent?) -> Unit)? = null

    companion object {
        @Volatile
        private var instance: IDPLoginContext? = null

        fun setInstance(context: IDPLoginContext?) {
            instance = context
        }

        fun getInstance(): IDPLoginContext? = instance
    }
}
