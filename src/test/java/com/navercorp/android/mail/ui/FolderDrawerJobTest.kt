package com.navercorp.android.mail.ui

import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.lnb.LNBUiState
import com.navercorp.android.mail.ui.lnb.LnbMenuType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.navercorp.android.mail.SignedInApp
import org.junit.AfterClass
import org.junit.BeforeClass
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.navercorp.android.mail.R
import org.junit.Assert.assertTrue
import androidx.test.platform.app.InstrumentationRegistry
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import com.navercorp.android.mail.ScreenControls
import stubs.mailserver.MailServerStandIn

/**
 * The folder drawer lists the mail server's folders with their unread counts, and the
 * header the account's unread total.
 */
@RunWith(RobolectricTestRunner::class)
class FolderDrawerJobTest {
    companion object {
        private lateinit var s: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            s = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = s.close()
    }

    @Test
    fun theDrawerShowsTheServersFoldersWithTheirUnreadCounts() {
        run {
            s.mail.deliver(s.owner, "alice@example.com", "One", "1")
            s.mail.deliver(s.owner, "bob@example.com", "Two", "2")
            s.mail.deliver(s.owner, "eve@example.com", "Offer", "3", folderSN = 5)
            s.launch()
            val drawer = s.viewModel<CategoryViewModel>()
            var state = LNBUiState()
            // The drawer screen collects the state while it is shown.
            val shown = CoroutineScope(Dispatchers.Main).launch { drawer.lnbUiState.collect { state = it } }
            try {
                s.waitFor("the drawer's folders") { state.categories.any { it.type == LnbMenuType.InBox && it.unReadCount == 2 } }
                assertEquals(1, state.categories.single { it.type == LnbMenuType.Spam }.unReadCount)
                assertEquals(2, state.unReadCount)
            } finally {
                shown.cancel()
            }
        }
    }

    /**
     * The drawer opened at the start, before the start has stored the folders (the server slow to
     * answer), shows the folder rows from the top once they are stored.
     */
    @Test
    fun theDrawerOpenedBeforeTheFoldersAreStoredShowsThemOnceTheyAre() {
        // The start shows the install guide's sheet.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        s.mail.holdingAnswers {
            s.launch()
            s.press(s.app.getString(R.string.list_title_menu))
            s.waitForText("© Example Company")
        }
        s.waitFor("the drawer's folder rows") { screenTexts().containsAll(listOf("All mail", "Sent", "Drafts")) }
    }

    /**
     * The list and the drawer opened from its menu icon show plain words: the drawer's folders by
     * their names, and no text or control label that is a resource's name turned into words.
     */
    @Test
    fun theListAndDrawerShowPlainWordsNotResourceNames() {
        s.launch()
        val activity = s.activity
        val menu = activity.getString(R.string.list_title_menu)
        var node: SemanticsNode? = null
        s.waitFor("the list's menu icon") { find(activity) { menu in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        val folders = listOf("All mail", "Inbox", "Sent", "Drafts", "Spam", "Trash")
        val words = mutableSetOf<String>()
        try {
            s.waitFor("the drawer's folders") {
                // The drawer's folder list composes only its visible rows: scroll it through.
                val list = all(activity).firstOrNull { (it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount ?: 0) > 6 }
                val rows = list?.config?.get(SemanticsProperties.CollectionInfo)?.rowCount ?: 0
                for (row in 0 until rows) {
                    list!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(row)
                    s.idle()
                    words.addAll(labels(activity))
                }
                words.containsAll(folders)
            }
        } catch (e: IllegalStateException) {
            throw AssertionError("the drawer shows $words", e)
        }
        val names = Regex("""(?i)^(lnb|gnb) |\b(description|subtitle|title|label|button|prefix|suffix|toast|message)\s*\d*$""")
        assertTrue("resource names on screen: $words", words.none { names.containsMatchIn(it) })
    }

    /**
     * A user folder's unread count, and its name once it is the folder shown, are drawn in the colour
     * of the top-level rows' counts; the phone's Back closes the drawer onto the list and its Write button.
     */
    @Test
    fun userFoldersReadLikeTheTopRowsAndBackClosesTheDrawer() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val box = s.mail.ownerBox
        box.folders[100] = MailServerStandIn.Folder(100, "Lantern Guild", "U", order = 100)
        box.folders[101] = MailServerStandIn.Folder(101, "Receipts 2025", "U", order = 101)
        s.mail.deliver(s.owner, "ann@example.com", "Lamp oil", "1", folderSN = 100)
        (1..3).forEach { s.mail.deliver(s.owner, "shop@example.com", "Receipt $it", "$it", folderSN = 101) }
        try {
            s.launch()
            val menu = s.app.getString(R.string.list_title_menu)
            s.press(menu)
            s.waitForText("All mail")
            val accent = drawn("All mail", "\\d+")
            s.scrollDrawerTo("Lantern Guild", "Receipts 2025")
            assertEquals(accent, drawn("Lantern Guild", "1"))
            s.press("Receipts 2025")
            s.waitForText("Receipt 3")
            s.press(menu)
            s.scrollDrawerTo("Lantern Guild", "Receipts 2025")
            assertEquals(listOf(accent, accent), listOf(drawn("Receipts 2025", "3"), drawn("Receipts 2025", "Receipts 2025")))
            s.activity.onBackPressedDispatcher.onBackPressed()
            s.waitFor("the drawer closed") { "Lantern Guild" !in screenTexts() }
            assertTrue("Receipt 3" in screenTexts())
            s.waitForText(s.app.getString(R.string.menu_write_new_mail))
        } finally {
            // The class's other tests count the mailbox's unread mails.
            box.mails.values.removeAll { it.folderSN >= 100 }
            box.folders.keys.removeAll(listOf(100, 101))
        }
    }

    /**
     * Folders in folders: the server names each by its path ("Guild/Lamps/Oil"), and the drawer shows
     * each under its parent by its own name, at every depth.
     */
    @Test
    fun nestedFoldersShowTheirOwnNamesAtEveryDepth() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val box = s.mail.ownerBox
        box.folders[110] = MailServerStandIn.Folder(110, "Guild", "U", order = 110)
        box.folders[111] = MailServerStandIn.Folder(111, "Guild/Lamps", "U", parentFolderSN = 110, order = 111)
        box.folders[112] = MailServerStandIn.Folder(112, "Guild/Lamps/Oil", "U", parentFolderSN = 111, order = 112)
        try {
            s.launch()
            s.press(s.app.getString(R.string.list_title_menu))
            s.waitForText("All mail")
            s.scrollDrawerTo("Guild", "Lamps", "Oil")
            assertTrue(screenTexts().none { it.startsWith("Guild/") })
        } finally {
            box.folders.keys.removeAll(listOf(110, 111, 112))
        }
    }

    /**
     * The drawer's top filter Important lists the flagged mail alone, under the filter's name with
     * no number beside it (the drawer shows none for it), not the inbox's unread count shown before.
     */
    @Test
    fun theDrawersImportantFilterListsTheFlaggedMailUnderItsName() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val mails = listOf(s.mail.deliver(s.owner, "ann@example.com", "Lamp oil", "1").also { it.marked = true }, s.mail.deliver(s.owner, "bo@example.com", "Wick", "2"))
        try {
            s.launch()
            val inbox = "Inbox" to "${s.mail.ownerBox.mails.values.count { it.folderSN == 0 && !it.read }}"
            s.waitFor("'Wick' under the title $inbox") { screenTexts().let { "Wick" in it && inbox in it.zipWithNext() } }
            s.press(s.app.getString(R.string.list_title_menu))
            val important = s.app.getString(R.string.lnb_filter_important)
            s.press(important)
            s.waitFor("the flagged mail alone, the title '$important' with no number") { screenTexts().let { "Wick" !in it && "Lamp oil" in it && it.first() == important && it[1].toIntOrNull() == null } }
        } finally {
            // The class's other tests count the mailbox's unread mails.
            mails.forEach { s.mail.ownerBox.mails.remove(it.mailSN) }
        }
    }

    /** The colour the drawer row showing [row] draws its text matching [text] in. */
    private fun drawn(row: String, text: String): Color {
        val rows = ScreenControls.nodes(s.activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.all().any(ScreenControls.says(row)) }
        val layout = mutableListOf<TextLayoutResult>()
        rows.last().all().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex(text).matches(it.text) } }
            .config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout.single().layoutInput.style.color
    }

    /** The texts and control labels of the activity's Compose screens (laid out first). */
    private fun labels(activity: Activity): List<String> = all(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Every node of the activity's Compose screens. */
    private fun all(activity: Activity): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        find(activity) { found.add(it); false }
        return found
    }

    /** The first node of the activity's Compose screens that [matches] and can be clicked. */
    private fun find(activity: Activity, matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        fun visit(node: SemanticsNode): SemanticsNode? =
            node.takeIf { matches(it) && it.config.getOrNull(SemanticsActions.OnClick) != null } ?: node.children.firstNotNullOfOrNull(::visit)
        fun walk(view: View): SemanticsNode? =
            (view as? ViewRootForTest)?.let { it.measureAndLayoutForTest(); visit(it.semanticsOwner.unmergedRootSemanticsNode) }
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { walk(group.getChildAt(it)) } }
        return walk(activity.window.decorView)
    }
}
