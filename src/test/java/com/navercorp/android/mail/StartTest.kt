/*
 * Launches the app from its launcher intent, as a home screen would, and checks that a user with
 * no stored login is sent on to the login SDK's NidLoginActivity. Inside onActivity the main
 * looper is idled so MainActivity's first effects run. The decor view is then drawn to a PNG.
 * Last, the intents started from the application and from the activity are gathered and searched
 * for the login screen's component.
 */
package com.navercorp.android.mail

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.nid.login.normal.NidLoginActivity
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
 * The launcher intent starts MainActivity in NMailApplication; with no stored login
 * MainActivity's login-state effect starts the login SDK's id/password screen (NidLoginActivity).
 * Writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is 0
        // px.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // A relative path, resolved against the test process's working directory.
        val out = File("target/screens/$name.png").absoluteFile
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screenshot] $out ${bmp.width}x${bmp.height}")
    }

    @Test
    fun launcherIntentStartsTheAppForANewUser() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // TestNMailApplication extends NMailApplication, so this check holds for it too.
        assertTrue("application: ${app.javaClass}", app is NMailApplication)
        AppHost.bindRoomInvalidationService(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("no launcher intent", launch)
        ActivityScenario.launch<MainActivity>(launch!!).use { scenario ->
            scenario.onActivity { activity ->
                shadowOf(Looper.getMainLooper()).idle()
                screenshot(activity, "start")
                // A new user has no login: MainActivity's login-state effect hands on to the login
                // SDK's id/password screen (NidLoginManager.startLoginActivityForResult under
                // REQUEST_CODE_LOGIN_SCREEN). The notification-permission request may be started too.
                val started = generateSequence { shadowOf(app).nextStartedActivity }.toList() +
                    generateSequence { shadowOf(activity).nextStartedActivity }.toList()
                val login = started.firstOrNull {
                    it.component?.className == NidLoginActivity::class.java.name
                }
                assertNotNull("login entry not started for a new user: $started", login)
            }
        }
    }
}
