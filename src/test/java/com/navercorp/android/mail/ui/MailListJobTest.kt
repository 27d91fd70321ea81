package com.navercorp.android.mail.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ListJobApplication::class)
class MailListJobTest {
    @Test
    fun folderListByTime() {
        ListSession.current.use { s ->
            s.mail.deliver(s.address, "alice@example.com", "Lunch on Friday", "body 1")
            s.mail.deliver(s.address, "bob@example.com", "Quarterly report", "body 2")
            s.launch()
            val main = s.viewModel<MainViewModel>()
            runCatching { s.waitFor("the inbox list", 8000) { s.screenTexts().any { it.contains("Quarterly report") } } }
            println("ITEMS " + runCatching { s.items(main.mailListState).map { it.mailItems.map { m -> m.title } } })
            println("FOLDERS " + s.viewModel<com.navercorp.android.mail.ui.lnb.CategoryViewModel>().folders.value)
            println("SCREEN " + s.screenTexts())
            println("REQUESTS " + s.mail.requests.map { it.first })
            println("STATE folder=${main.folderTypeState.value} login=${main.getLoginState().value} acct=${main.accountState.value} unread=${main.folderUnreadCount.value} total=${main.folderTotalCount.value}")
            val root = s.activity.window.decorView
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            File("target/screens").mkdirs()
            File("target/screens/list1.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
