package com.navercorp.android.mail.ui.preprocessing

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.TestNMailApplication
import com.navercorp.android.mail.ui.screenNodes
import com.navercorp.android.mail.ui.screenTexts
import com.navercorp.android.mail.ui.waitForText
import com.navercorp.android.mail.ui.words
import com.navercorp.android.mail.viewModel
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A device that had the old app (2.5.0): its global settings file holds the version it last ran,
 * and the manifest's androidx.startup provider, which carries the old settings over, is created
 * before NMailApplication (Android creates a process's providers first; Robolectric only on a
 * first query).
 */
class OldAppUpdatedApplication : TestNMailApplication() {
    override fun createProviders() {
        getSharedPreferences("mailAppGlobalPreferences", MODE_PRIVATE).edit().putInt("keyCurrentVersion", 2050000).commit()
        // AppInitializer keeps its instance (and the components it ran) across tests, as
        // WorkManager does; a new process has none.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }
}

/**
 * Guides: a new user (no stored version) is shown the install guide's sheet at the start,
 * and the app records that in its stored settings (the push suggestion is done), so a later version
 * check (an update from major version 2) shows no guide again; the swipe-delete tooltip is raised once and recorded.
 * An update from the old app (2.x, its settings carried over at the start) shows the update guide's pages.
 */
@RunWith(RobolectricTestRunner::class)
class GuideJobTest {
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
    fun newUserSeesTheInstallGuideOnce() {
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val guides = activity.viewModel<InstructionViewModel>()
                val preferences = (activity.application as NMailApplication).appPreferences

                // The start's version check (no stored version) raises the install guide's sheet.
                host.waitFor("the install guide's sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
                assertTrue(guides.showNewInstallGuide.value)
                assertFalse(guides.showUpdateGuide.value)
                assertTrue(preferences.isDoneSuggestPush)

                // The sheet's dismiss, then an update from 2.x: nothing shows again.
                guides.setShowNewInstallGuide(false)
                guides.setShowUpdateGuide(false)
                host.waitFor("the sheet closed") { !ShadowDialog.getLatestDialog().isShowing }
                assertNull(guides.checkVersionGuide(2050000))
                assertFalse(guides.showUpdateGuide.value || guides.showNewInstallGuide.value)

                guides.showSwipeDeleteTooltipOnce()
                assertTrue(guides.isShowSwipeDeleteTooltip.value)
                assertTrue(preferences.isDoneSwipeDeleteTooltip)
                guides.dismissSwipeDeleteTooltip()
                guides.showSwipeDeleteTooltipOnce()
                assertFalse(guides.isShowSwipeDeleteTooltip.value)
            }
        }
    }

    /**
     * On a phone's screen the install guide's sheet rises whole (its page and Close above the
     * screen's bottom edge); a finger on Close ends it, and the next start shows no guide.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun theInstallGuideShowsWholeAndCloseEndsIt() {
        val mail = host.mail.deliver(host.owner, "ann@example.com", "Welcome aboard", "1")
        try {
            host.launch().use {
                host.waitFor("the install guide's sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
                val sheet = ShadowDialog.getLatestDialog().window!!.decorView
                val close = host.app.getString(R.string.close)
                val shown = { word: String -> screenNodes().firstOrNull { word in it.words() && !it.boundsInWindow.isEmpty && it.boundsInWindow.height == it.size.height.toFloat() } }
                host.waitFor("the guide's page and Close on screen") { shown(host.app.getString(R.string.install_guide_title1)) != null && shown(close) != null }
                val centre = shown(close)!!.boundsInWindow.center
                val down = SystemClock.uptimeMillis()
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                    MotionEvent.obtain(down, down, action, centre.x, centre.y, 0).also { sheet.dispatchTouchEvent(it) }.recycle()
                }
                host.waitFor("the sheet closed") { ShadowDialog.getLatestDialog()?.isShowing != true }
            }
            host.launch().use {
                host.waitForText("Welcome aboard")
                host.idle()
                assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
                assertFalse(host.app.getString(R.string.install_guide_title1) in screenTexts())
            }
        } finally {
            host.mail.ownerBox.mails.remove(mail.mailSN)
        }
    }

    @Test
    @Config(application = OldAppUpdatedApplication::class)
    fun anUpdateFromVersion2ShowsTheUpdateGuidesPages() {
        host.launch().use { scenario ->
            host.waitFor("the update guide's sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
            scenario.onActivity { activity -> assertTrue(activity.viewModel<InstructionViewModel>().showUpdateGuide.value) }
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                if (view is ViewRootForTest) {
                    view.measureAndLayoutForTest()
                    fun visit(node: SemanticsNode) {
                        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
                        node.children.forEach(::visit)
                    }
                    visit(view.semanticsOwner.unmergedRootSemanticsNode)
                }
                if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
            walk(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(texts.toString(), host.app.getString(R.string.update_guide_title1) in texts)
            assertFalse(texts.toString(), host.app.getString(R.string.install_guide_title1) in texts)
        }
    }
}
