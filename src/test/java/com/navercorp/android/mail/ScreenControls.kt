package com.navercorp.android.mail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.WindowManagerGlobal
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Presses the controls of the app's Compose screens as a user does: every window (the activity's,
 * dialogs and sheets) laid out as a frame would, its semantics walked, the matching control's
 * OnClick pressed.
 */
object ScreenControls {
    /** Runs the main looper with its clock moving (Compose frames) until [done] holds. */
    fun frames(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The semantics nodes of every Compose window of [activity] and its dialogs, unmerged. */
    fun nodes(activity: Activity): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { all.add(node); node.children.forEach(::visit) }
        fun walk(view: View) {
            // Compose lays out in its draw pass, which Robolectric does not run; lay out first.
            if (view is ViewRootForTest) { view.measureAndLayoutForTest(); visit(view.semanticsOwner.unmergedRootSemanticsNode) }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        val global = WindowManagerGlobal.getInstance()
        val roots = ReflectionHelpers.getField<List<Any>>(global, "mRoots").mapNotNull { ReflectionHelpers.callInstanceMethod<View?>(it, "getView") }
        (roots.ifEmpty { listOf(activity.window.decorView) }).forEach(::walk)
        return all
    }

    /** The texts the screens show. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Presses the control of the first element that [matches] (itself or the nearest one holding it) once shown. */
    fun tap(activity: Activity, what: String, matches: (SemanticsNode) -> Boolean) {
        fun control(node: SemanticsNode?): SemanticsNode? =
            node?.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: node?.parent?.let(::control)
        var node: SemanticsNode? = null
        try {
            frames("'$what' on screen") { nodes(activity).firstNotNullOfOrNull { if (matches(it)) control(it) else null }.also { node = it } != null }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; the screens show ${texts(activity)}")
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // A frame's time, not idle(): an open sheet animates on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** An element whose text or content description is [text]. */
    fun says(text: String): (SemanticsNode) -> Boolean = { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text }
    }
}
