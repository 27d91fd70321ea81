/*
 * Activity that shows the DIALOG-mode crash prompt. onCreate reads the CrashInfo from the
 * "BROKEN_INFO" extra and initialises AppLogger with the application context. It then cancels a
 * notification and shows an AlertDialog whose title and icon come from the CrashInfo and whose
 * body holds the detail text. Pressing OK enqueues the stored log record in FlushManager and
 * flushes it. Either button saves the crash timestamp and finishes the activity.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.flush.FlushManager
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.util.Date

class CrashReportDialog : Activity(), DialogInterface.OnClickListener {
    /**
     * Dialog built in onCreate; it stays null if building fails.
     */
    var mDialog: AlertDialog? = null
    /**
     * Crash data from the launching intent; it is null when the extra is missing, which skips the
     * title, icon and sending.
     */
    var brokenInfo: CrashInfo? = null

    /**
     * Creates the report dialog
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            LogFacade.logDebug(CommonUtil.innerLogger, "creating CrashReportDialog")

            // Runs before the dialog is built, so AppLogger and FlushManager have been initialised
            // by the time onClick uses them.
            initSdk()
            val builder = AlertDialog.Builder(this)
            brokenInfo = intent.getParcelableExtra("BROKEN_INFO")

            if (brokenInfo != null) {
                // The icon is set only for a positive resource id and not on watches; CrashHandler
                // supplies android.R.drawable.ic_dialog_alert.
                if (brokenInfo!!.errorCode > 0 && !CommonUtil.isWatch(this)) {
                    builder.setIcon(brokenInfo!!.errorCode)
                }
                builder.setTitle(brokenInfo!!.message)
            }
            // Watches get the detail as a plain dialog message; other devices get the scrollable
            // view from createContentView.
            if (!CommonUtil.isWatch(this)) {
                builder.setView(createContentView())
            } else {
                builder.setMessage(brokenInfo!!.detail)
            }
            // 1. Add the OK and Cancel buttons
            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)

            cancelNotification()

            // 2. Create dialog object
            mDialog = builder.create()
            // Touches outside the dialog do not dismiss it, so the user has to press a button to
            // leave.
            mDialog?.setCanceledOnTouchOutside(false)

            // 3. Show the dialog object if possible
            mDialog?.show()
        } catch (e: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "creating CrashReportDialog error", e)
        }
    }

    /**
     * Builds a padded vertical layout whose ScrollView takes the remaining weight, so long detail
     * text scrolls inside the dialog.
     */
    private fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // Applies 10dp of padding on every side, converted to pixels for this screen.
        root.setPadding(
            CommonUtil.dp2px(this, 10f),
            CommonUtil.dp2px(this, 10f),
            CommonUtil.dp2px(this, 10f),
            CommonUtil.dp2px(this, 10f)
        )
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.isFocusable = true
        root.isFocusableInTouchMode = true
        val scrollView = ScrollView(this)
        root.addView(scrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
        val description = LinearLayout(this)
        description.orientation = LinearLayout.VERTICAL
        scrollView.addView(description)
        val messageView = TextView(this)
        if (brokenInfo != null) {
            messageView.text = brokenInfo!!.detail
        }
        description.addView(messageView)
        return root
    }

    /**
     * Cancels the notification with id 666.
     */
    private fun cancelNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(666)
    }

    private fun initSdk() {
        val applicationContext = applicationContext
        AppLogger.internalInit(applicationContext)
    }

    /**
     * Trigger for the OK and Cancel buttons; OK sends the crash report.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            // BUTTON1 is the same value as BUTTON_POSITIVE, so only OK sends; Cancel skips
            // sending.
            if (which == DialogInterface.BUTTON1) {
                sendCrashReport()
            }
            // Saved on either button, which restarts the window that CommonUtil.isRecentCrash
            // checks in CrashHandler.
            CommonUtil.setLastCrashTimestamp(AppLogger.context, Date().time)
        } catch (e: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "CrashReportDialog onClick error", e)
        }
        // Placed outside the try, so the activity closes even when sending or saving fails.
        finish()
    }

    /**
     * Action to send crash logs after user action.
     */
    private fun sendCrashReport() {
        try {
            if (brokenInfo != null) {
                val logRecord = brokenInfo!!.log
                // Sends the record CrashHandler built before the crashed process exited; it is
                // enqueued first, and then flushCrashAndWait is called before finish().
                FlushManager.enqueue(logRecord)
                FlushManager.flushCrashAndWait()
            }
        } catch (e: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "CrashReportDialog sendCrash error", e)
        }
    }
}
