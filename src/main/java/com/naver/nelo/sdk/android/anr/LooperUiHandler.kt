/*
 * Posts runnables through a Handler on the given looper, the main looper by default, and reports
 * that looper's thread.
 */
package com.naver.nelo.sdk.android.anr

import android.os.Handler
import android.os.Looper

internal class LooperUiHandler @JvmOverloads constructor(looper: Looper = Looper.getMainLooper()) : AnrHandler {
    private val handler = Handler(looper)
    override fun post(runnable: Runnable) { handler.post(runnable) }
    override val thread: Thread get() = handler.looper.thread
}
