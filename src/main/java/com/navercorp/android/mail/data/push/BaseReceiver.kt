/*
 * Base broadcast receiver whose onReceive does nothing, yet subclasses must still call it.
 */
package com.navercorp.android.mail.data.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper

abstract class BaseReceiver : BroadcastReceiver() {

    @CallSuper
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
