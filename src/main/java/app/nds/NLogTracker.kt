package app.nds

import com.navercorp.android.mail.util.MailLogger
import com.navercorp.ntracker.ntrackersdk.f

/**
 * Tracking entry point. An EmptyList screen is never sent.
 */
object NLogTracker {

    fun trackEvent(
        screen: MailKeys.ListKey,
        category: MailKeys.SettingKey,
        action: MailKeys.FolderKey
    ) {
        // Screens without a mapping are not tracked
        if (screen == MailKeys.ListKey.EmptyList) return
        val screenName = screen.name

        logMessage {
            "trackEvent (screen=${screenName}, category=${category.name}, " +
                    "action=${action.name})"
        }
        // Names of enum constants are sent as values, so renaming a constant changes the tracked
        // value.
        f.Companion.F(
            f.a_2.a_3(
                screenName,
                category.name,
                action.name
            )
        )
    }

    fun trackScreen(screen: MailKeys.ListKey) {
        if (screen == MailKeys.ListKey.EmptyList) return
        logMessage { "trackScreen (screen=${screen.name})" }
        f.Companion.F(f.a_2.c_2(screen.name))
    }

    /**
     * block runs on every call, whatever level MailLogger uses.
     */
    private inline fun logMessage(block: () -> String) {
        MailLogger.debug("NLogTracker", block())
    }
}
