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
 * Job 17, notices: the notice that the notice server holds for the app's service is fetched by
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
}
