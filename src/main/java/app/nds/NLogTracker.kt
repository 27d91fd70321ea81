/*
 * Sends analytics to the tracker SDK: trackEvent sends an action built from the screen, category
 * and action enum names, and trackScreen sends a screen view. Both return early for EmptyList and
 * write a debug line before sending.
 */
package app.nds

import com.navercorp.android.mail.util.MailLogger
import com.navercorp.ntracker.ntrackersdk.NTrackerSdk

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
        NTrackerSdk.sendEventWithOverridesAndFlag(
            NTrackerSdk.Event.Action(
                screenName,
                category.name,
                action.name
            )
        )
    }

    fun trackScreen(screen: MailKeys.ListKey) {
        // Same EmptyList guard as trackEvent, so unmapped screens never produce a screen view.
        if (screen == MailKeys.ListKey.EmptyList) return
        logMessage { "trackScreen (screen=${screen.name})" }
        NTrackerSdk.sendEventWithOverridesAndFlag(NTrackerSdk.Event.ScreenView(screen.name))
    }

    /**
     * The lambda runs on every call, so the message string is always built before MailLogger.debug
     * receives it.
     */
    private inline fun logMessage(block: () -> String) {
        MailLogger.debug("NLogTracker", block())
    }
}
