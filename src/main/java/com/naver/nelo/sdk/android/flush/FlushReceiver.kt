/*
 * Sends flush requests as an app broadcast so that the main process's FlushManager carries them
 * out. The object's init block takes AppLogger.context and registers the receiver only in the main
 * process, and init() exists only to trigger that block. requestFlush always sends message code 3.
 * requestThrottledFlush sends code 5 unless the flush interval has not yet passed since the last
 * send, and both methods stamp lastFlushTime. onReceive maps code 3 to FlushManager.requestFlush
 * and code 5 to scheduleFlush.
 */
package com.naver.nelo.sdk.android.flush

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.AppInfoUtils
import com.naver.nelo.sdk.android.utils.CommonUtil

@SuppressLint("StaticFieldLeak")
internal object FlushReceiver : BroadcastReceiver() {
    private val flushAction = "com.naver.nelo.sdk.android.flush"
    private val messageKey = "MSG"

    /**
     * Both send methods share this field, and it is volatile so that a throttle check on one
     * thread sees a send stamped by another.
     */
    @Volatile
    private var lastFlushTime = 0L

    private lateinit var mContext: Context

    init {
        try {
            mContext = AppLogger.context
            // Other processes can still send the broadcast, but only the main process has a
            // receiver for it.
            if (AppInfoUtils.isMainProcess(mContext)) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(flushAction)
                mContext.registerReceiver(this, intentFilter)
            }
        } catch (e: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "FlushBroadcastReceiver, init error")
        }
    }

    fun init() {
        //just for initialize
    }

    fun requestFlush() {
        val intent = Intent()
        intent.action = flushAction
        intent.putExtra(messageKey, 3)
        mContext.sendBroadcast(intent)
        lastFlushTime = System.currentTimeMillis()
    }

    fun requestThrottledFlush() {
        // Example with an interval of 10000: after a send at t=1000, a call at t=8000 gives 7000 <
        // 10000 and sends nothing, while a call at t=12000 sends.
        if (System.currentTimeMillis() - lastFlushTime < SdkConfig.flushInterval) {
            return
        }
        val intent = Intent()
        intent.action = flushAction
        intent.putExtra(messageKey, 5)
        mContext.sendBroadcast(intent)
        lastFlushTime = System.currentTimeMillis()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The extra is compared as a boxed Int, so a missing extra or any other value is ignored.
        if (intent.extras?.get(messageKey) == 3) {
            FlushManager.requestFlush()
        } else if (intent.extras?.get(messageKey) == 5) {
            FlushManager.scheduleFlush()
        }

    }
}
