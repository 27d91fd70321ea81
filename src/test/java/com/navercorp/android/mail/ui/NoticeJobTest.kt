package com.navercorp.android.mail.ui

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.StandIns
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.NoticeServerStandIn

/**
 * Notices: the notice that the notice server holds for the app's service is fetched by
 * MainActivity's start-up check (StartupCoroutine -> checkUnsNotice) and shown in the notice dialog.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeJobTest {
    companion object {
        private lateinit var host: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            host = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = host.close()
    }

    @Test
    fun servedNoticeShowsItsDialogAtTheStart() {
        StandIns.notice.publish(NoticeServerStandIn.Notice("mail", 7, "Maintenance", "Mail is paused at 2 am.", "NORMAL"))
        host.launch().use {
            host.waitFor("the notice dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("Mail is paused at 2 am.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }

    /**
     * A forced update notice for a version older than the app's (the app already has it) does not
     * hide the optional update notice for a newer version: that one is shown at the start.
     */
    @Test
    fun anOptionalUpdateShowsBesideAnOutdatedForcedOne() {
        StandIns.notice.publish(NoticeServerStandIn.Notice("mail", 8, "Update", "Version 0.0.1 is required.", "UPDATE", force = true, versionName = "0.0.1"))
        StandIns.notice.publish(NoticeServerStandIn.Notice("mail", 9, "Update", "Version 999.0.0 is out.", "UPDATE", versionName = "999.0.0"))
        host.launch().use {
            val notice = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing } }
            host.waitFor("the update dialog") { notice() != null }
            assertEquals("Version 999.0.0 is out.", notice()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }
}
