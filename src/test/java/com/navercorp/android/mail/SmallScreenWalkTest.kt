package com.navercorp.android.mail

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.ScreenControls.frames
import com.navercorp.android.mail.ScreenControls.says
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel
import mail.task.MailFilter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A phone of 360 by 740 dp: a new user goes from the launcher intent by touch (a finger's down and
 * up at each control's centre) through the login screen to the inbox, one of its tabs and the
 * folder drawer. Each control is first checked to be there (not 0 px, wholly in its window), then
 * touched, and the touch must reach it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SmallScreenWalkTest {
    private val app get() = ApplicationProvider.getApplicationContext<NMailApplication>()

    @Test
    fun aNewUserReachesTheInboxItsTabsAndTheDrawerByTouch() {
        AppHost.bindRoomInvalidationService(app)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Lunch on Friday", "Shall we?")
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { main ->
            lateinit var screen: MainActivity
            main.onActivity { screen = it }
            val entry = generateSequence { shadowOf(screen).nextStartedActivity }
                .first { it.component?.className == NidLoginActivity::class.java.name }
            ActivityScenario.launch<NidLoginActivity>(entry).use { login ->
                login.onActivity { activity ->
                    shadowOf(Looper.getMainLooper()).idle()
                    val model = ViewModelProvider(activity)[NidLoginActivityViewModel::class.java]
                    val id = activity.findViewById<EditText>(com.navercorp.nid.login.R.id.id_text)!!
                    val password = activity.findViewById<EditText>(com.navercorp.nid.login.R.id.password_text)!!
                    touch("the id field", id) { id.hasFocus() }
                    id.setText(StandIns.ID)
                    // No login key is stored yet: the first try gets the server's key and "try
                    // again" (the password is cleared for each try), the second logs in.
                    for (done in listOf({ model.isLoginFailed.value == true }, { model.isLoginCompleted.value == true })) {
                        touch("the password field", password) { password.hasFocus() }
                        password.setText(StandIns.PASSWORD)
                        touch("the login button", activity.binding.loginButton, done)
                    }
                }
            }
            main.onActivity { activity ->
                frames("the inbox") { activity.model.getLoginState().value is LoginState.LoggedIn && node(says("Lunch on Friday")) != null }
                // A new install's guide rises as a sheet over the inbox; its Close button closes it.
                val close = activity.getString(R.string.close)
                touch("the guide's close button", says(close)) { windows().last { it.isShown } === activity.window.decorView }
                val filter = ViewModelProvider(activity)[MainViewModel::class.java].listFilter
                touch("the unread tab", says("안읽음")) { filter.value == MailFilter.UNREAD }
                touch("the all tab", says("전체")) { filter.value == MailFilter.ALL }
                val folders = activity.getString(R.string.list_title_menu)
                val allMail = activity.getString(R.string.lnb_total)
                touch("the open-folders button", says(folders)) { node(says(allMail))?.let(::inWindow) == true }
                val sent = activity.getString(R.string.lnb_sent)
                touch("the drawer's Sent folder", says(sent)) { node(says(allMail)) == null }
            }
        }
    }

    private fun pressed(view: View): Boolean = view.isPressed || (view as? ViewGroup)?.let { g -> (0 until g.childCount).any { pressed(g.getChildAt(it)) } } == true

    /**
     * Checks [control] is on screen (not 0 px, wholly in its window), touches its centre as a finger
     * does, and checks the touch reached it (it or a view in it is pressed) and [reached] follows.
     */
    private fun touch(what: String, control: View, reached: () -> Boolean) {
        val at = IntArray(2).also(control::getLocationInWindow)
        val window = control.rootView
        val place = "${control.width}x${control.height} px at (${at[0]}, ${at[1]}) in a window of ${window.width}x${window.height}"
        val bounds = Rect(at[0].toFloat(), at[1].toFloat(), at[0] + control.width.toFloat(), at[1] + control.height.toFloat())
        assertTrue("$what is not on screen: $place", control.isShown && inside(bounds, window))
        var down = false
        finger("$what ($place)", window, at[0] + control.width / 2f, at[1] + control.height / 2f) { down = down || pressed(control) }
        assertTrue("the touch on $what ($place) did not reach it", down)
        frames("$what's effect ($place)", done = reached)
    }

    /** The first node (merged, the topmost window first) that [matches]. */
    private fun node(matches: (SemanticsNode) -> Boolean): SemanticsNode? =
        composeRoots().reversed().firstNotNullOfOrNull { root ->
            root.measureAndLayoutForTest()
            fun visit(n: SemanticsNode): SemanticsNode? = n.takeIf(matches) ?: n.children.firstNotNullOfOrNull(::visit)
            visit(root.semanticsOwner.rootSemanticsNode)
        }

    /** The Compose roots of every window, the oldest window first. */
    private fun composeRoots(): List<ViewRootForTest> {
        fun find(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList())
        return windows().flatMap(::find)
    }

    /** The root views of the windows on screen, the oldest first. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.mapNotNull { g.getRootView(it) } }

    private fun inWindow(n: SemanticsNode): Boolean = inside(n.boundsInWindow, (n.root as ViewRootForTest).view.rootView)

    /** Not 0 px and wholly inside [window]. */
    private fun inside(b: Rect, window: View) = b.width > 0 && b.height > 0 && b.left >= 0 && b.top >= 0 && b.right <= window.width && b.bottom <= window.height

    /** The same for a Compose control: the node that [matches], touched at its centre in its window; [reached] is the press's effect. */
    private fun touch(what: String, matches: (SemanticsNode) -> Boolean, reached: () -> Boolean) {
        var found: SemanticsNode? = null
        frames("$what on screen") { node(matches).also { found = it } != null }
        val n = found!!
        val window = (n.root as ViewRootForTest).view.rootView
        val b = n.boundsInWindow
        val place = "${b.width.toInt()}x${b.height.toInt()} px at (${b.left.toInt()}, ${b.top.toInt()}) in a window of ${window.width}x${window.height}"
        assertTrue("$what is not on screen: $place", inside(b, window))
        finger("$what ($place)", window, b.center.x, b.center.y) {}
        frames("$what's effect ($place)", done = reached)
    }

    /** A finger's down and up at (x, y) of [window], the topmost one, with frames between; [whileDown] looks at the screen before the up. */
    private fun finger(what: String, window: View, x: Float, y: Float, whileDown: () -> Unit) {
        val top = windows().last { it.isShown }
        assertTrue("$what is under another window ($top)", top === window)
        val t = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); whileDown() }
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
