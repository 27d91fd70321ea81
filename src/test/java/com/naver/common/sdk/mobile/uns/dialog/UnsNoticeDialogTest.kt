package com.naver.common.sdk.mobile.uns.dialog

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.corecommon2.ServerType
import com.google.android.play.corecommon2.UNSNoticeCenter
import com.google.android.play.corecommon2.UnsSdkInitializer
import notice.env.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.NoticeServerStandIn

/** Job 17: the notice that the notice server serves is fetched and shown in the notice dialog. */
@RunWith(RobolectricTestRunner::class)
class UnsNoticeDialogTest {

    @Test
    fun servedNoticeShowsItsDialog() {
        NoticeServerStandIn().use { server ->
            server.publish(NoticeServerStandIn.Notice("mail", 7, "Maintenance", "Mail is paused at 2 am.", "NORMAL"))
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            val activity = controller.setup().get()
            UnsSdkInitializer.initialize(activity, "1.0.0", "mail", ServerType.REAL)
            AppInfo.baseUrl = server.url

            UNSNoticeCenter.showLatestNoticeIfExists(activity)
            val deadline = System.currentTimeMillis() + 20_000
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }

            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("Mail is paused at 2 am.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }
}
