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

/**
 * Job 3: the folder drawer lists the mail server's folders with their unread counts, and the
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
}
