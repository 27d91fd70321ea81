package com.navercorp.android.mail.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The list screens as a user meets them: the merged semantics of every window (dialogs and sheets
 * are their own windows), laid out first, as Robolectric runs no draw pass.
 */
internal fun screenNodes(): List<SemanticsNode> {
    val nodes = mutableListOf<SemanticsNode>()
    fun visit(node: SemanticsNode) { nodes.add(node); node.children.forEach(::visit) }
    fun walk(view: View) {
        if (view is ViewRootForTest) { view.measureAndLayoutForTest(); visit(view.semanticsOwner.rootSemanticsNode) }
        if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
    val windows = WindowManagerGlobal.getInstance()
    windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let(::walk) }
    return nodes
}

/** The node and every node below it. */
internal fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** A node's texts and content descriptions with those of the nodes merged into it. */
internal fun SemanticsNode.words(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

internal fun screenTexts() = screenNodes().flatMap { it.words() }

/** Waits for the first node that [matches] and has [action], and runs the action. */
internal fun SignedInApp.act(what: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<() -> Boolean>>, matches: (SemanticsNode) -> Boolean) {
    var node: SemanticsNode? = null
    try {
        waitFor(what) { screenNodes().firstOrNull { it.config.getOrNull(action) != null && matches(it) }.also { node = it } != null }
    } catch (e: IllegalStateException) {
        throw AssertionError("${e.message}; on screen: ${screenTexts()}")
    }
    node!!.config[action].action!!.invoke()
    idle()
}

/** Presses the control showing [word] (its text or content description). */
internal fun SignedInApp.press(word: String) = act(word, SemanticsActions.OnClick) { word in it.words() }

/** Long-presses the mail row showing [title]. */
internal fun SignedInApp.longPressRow(title: String) = act("the row $title", SemanticsActions.OnLongClick) { title in it.words() }

/** Waits until the screen shows [text]. */
internal fun SignedInApp.waitForText(text: String) = waitFor("'$text' on screen") { text in screenTexts() }

/** Presses icon [index] of the main list's edit-mode bar (read, trash, move, spam; in Spam, of [size] 3: delete permanently, move, not spam), the bottom-most row of [size] unlabelled buttons, with a finger on its centre. */
internal fun SignedInApp.pressEditBar(index: Int, size: Int = 4) {
    var bar: List<SemanticsNode> = emptyList()
    waitFor("the edit-mode bar") {
        bar = screenNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.words().isEmpty() }
            .groupBy { it.boundsInRoot.top }.values.filter { it.size == size }.maxByOrNull { it[0].boundsInRoot.top }.orEmpty()
        bar.isNotEmpty()
    }
    tap(bar.sortedBy { it.boundsInRoot.left }[index])
}

/** Presses [node] with a finger on its centre, which goes to whatever the window draws there. */
internal fun SignedInApp.tap(node: SemanticsNode) {
    val centre = node.boundsInWindow.center
    val down = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 50L).forEach { (action, at) ->
        val event = MotionEvent.obtain(down, at, action, centre.x, centre.y, 0)
        activity.window.decorView.dispatchTouchEvent(event)
        event.recycle()
    }
    idle()
}

/** Swipes the mail row showing [title] to the left by [dp], as a finger would, to reveal its menu. */
internal fun SignedInApp.swipeRowLeft(title: String, dp: Int = 100) {
    var row: SemanticsNode? = null
    waitFor("the row $title") { screenNodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) != null && title in it.words() }.also { row = it } != null }
    val bounds = row!!.boundsInWindow
    val y = bounds.center.y
    val start = bounds.right - 10f
    val distance = dp * activity.resources.displayMetrics.density
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) {
        val event = MotionEvent.obtain(down, at, action, x, y, 0)
        activity.window.decorView.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }
    send(MotionEvent.ACTION_DOWN, start, down)
    (1..10).forEach { send(MotionEvent.ACTION_MOVE, start - distance * it / 10, down + it * 16L) }
    send(MotionEvent.ACTION_UP, start - distance, down + 176L)
}

/** Swipes the row showing [title] open and checks that the revealed button showing [word] has a fill (over the white page) that carries its white label: contrast 3 or more. */
internal fun SignedInApp.swipeRowAndCheckTheFill(title: String, word: String) {
    isDebugInspectorInfoEnabled = true // the buttons the swipe makes keep their modifiers' values: the fill
    var fill = Color.White
    try {
        swipeRowLeft(title)
        waitFor("the $word button's fill") {
            screenNodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && word in it.words() }?.layoutInfo?.getModifierInfo()
                ?.map { it.modifier }?.filterIsInstance<InspectableValue>()?.firstOrNull { it.nameFallback == "background" }?.also { fill = it.valueOverride as Color } != null
        }
    } finally {
        isDebugInspectorInfoEnabled = false
    }
    assertTrue("$word fill $fill", 1.05f / (fill.compositeOver(Color.White).luminance() + 0.05f) >= 3f)
}

/** Picks the list by conversation in the title's sort sheet (touch mode first: a sheet's first focus otherwise keeps the looper busy). */
internal fun SignedInApp.pickTheConversationOrder() {
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    press(app.getString(R.string.sort_time))
    press(app.getString(R.string.sort_conversation))
}

/** Whether the title reads "Inbox N", N the inbox's unread conversations at the stand-in (as the list by conversation counts). */
internal fun SignedInApp.titleCountsUnreadThreads() =
    ("Inbox" to "${mail.ownerBox.mails.values.filter { it.folderSN == 0 && !it.read }.distinctBy { it.subject.removePrefix("Re: ") }.size}") in screenTexts().zipWithNext()

/** Adds the [words] that the nodes matching [shown] show to [seen], then scrolls the screen's tallest list down by half its height, as a finger does. */
internal fun scrollTheListDown(seen: MutableSet<String>, words: Collection<String>, shown: (SemanticsNode) -> Boolean = { true }) {
    val nodes = screenNodes()
    nodes.filter(shown).flatMap { it.words() }.filterTo(seen) { it in words }
    val list = nodes.filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.maxBy { it.boundsInRoot.height }
    list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, list.boundsInRoot.height / 2)
}

/** Scrolls the open drawer's folder list through (it composes only its visible rows) until it shows the [rows]. */
internal fun SignedInApp.scrollDrawerTo(vararg rows: String) = waitFor("${rows.toList()} in the drawer") { showDrawerRows(rows.toList()) { idle() } }

/** Scrolls the open drawer's folder list through, [idle] after each step; whether it came to show the [rows]. */
internal fun showDrawerRows(rows: List<String>, idle: () -> Unit): Boolean {
    val list = screenNodes().firstOrNull { (it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount ?: 0) > 6 }
    return (0 until (list?.config?.get(SemanticsProperties.CollectionInfo)?.rowCount ?: 0)).any { row ->
        list!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(row)
        idle()
        screenTexts().containsAll(rows)
    }
}

/** The device on Wi-Fi with internet (Robolectric's network has none), which the list's actions check first. */
internal fun SignedInApp.onWifi() {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
}
