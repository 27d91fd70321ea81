package com.navercorp.android.mail

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.ui.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Job 1: the launcher intent starts MainActivity in NMailApplication; with no stored login the
 * app leaves the mail list for the login entry. Writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screens/$name.png").absoluteFile
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screenshot] $out ${bmp.width}x${bmp.height}")
    }

    @Test
    fun launcherIntentStartsTheAppForANewUser() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue("application: ${app.javaClass}", app is NMailApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("no launcher intent", launch)
        ActivityScenario.launch<MainActivity>(launch!!).use { scenario ->
            scenario.onActivity { activity ->
                shadowOf(Looper.getMainLooper()).idle()
                screenshot(activity, "start")
                // A new user has no login: the login entry is what the start hands on to.
                val next = shadowOf(app).nextStartedActivity
                assertNotNull("nothing started after MainActivity for a new user", next)
            }
        }
    }
}
