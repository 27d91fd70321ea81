package com.navercorp.android.mail.ui.body

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.viewModel

/**
 * The read tests' hands on the app's Compose screens: the semantics nodes of every window (dialogs
 * and sheets are windows of their own), a tap on the clickable element holding a text or a
 * description, and a mail opened by tapping its row in the list shown.
 */
object ReadScreen {
    fun nodes(): List<SemanticsNode> {
        val windows = WindowManagerGlobal.getInstance()
        val nodes = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach(::visit)
        }
        fun walk(view: View) {
            // Compose lays out in its draw pass, which Robolectric does not run; lay out first.
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                visit(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        windows.viewRootNames.forEach { walk(windows.getRootView(it)) }
        return nodes
    }

    /** The WebViews under [view] (a body's page each). */
    fun webViews(view: View): List<WebView> =
        if (view is WebView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun text(text: String): (SemanticsNode) -> Boolean = { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    fun described(description: String): (SemanticsNode) -> Boolean =
        { node -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }

    /** The clickable element that is, or holds, the first node that [matches], once shown. */
    fun clickable(matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        var node = nodes().lastOrNull(matches)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node
    }

    /** Taps the element [matches] finds, waiting until the screen shows it. */
    fun tap(host: SignedInApp, what: String, matches: (SemanticsNode) -> Boolean) {
        var node: SemanticsNode? = null
        host.waitFor(what) { clickable(matches).also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        host.waitFor("the tap on $what", 2_000) { true }
    }

    /** The read screen's top bar icons (back, previous, next: drawn without a description), its window's last three at the top. */
    fun topBar(host: SignedInApp): List<SemanticsNode> {
        val bottom = 52 * host.activity.resources.displayMetrics.density
        return nodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null && it.boundsInRoot.bottom <= bottom
        }.takeLast(3)
    }

    /** Taps the row of the mail titled [subject] in the list shown and waits for its read screen. */
    fun open(host: SignedInApp, subject: String): BodyViewModel {
        val body = host.viewModel<BodyViewModel>()
        tap(host, "the row '$subject'", text(subject))
        host.waitFor("the read screen of '$subject'") { body.showBody.value && body.onReadingMail.value?.mail?.subject == subject }
        return body
    }
}
