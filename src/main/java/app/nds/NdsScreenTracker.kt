/*
 * Binds a fixed screen key so callers send events with only a category and action; an EmptyList
 * screen sends nothing.
 */
package app.nds

open class NdsScreenTracker(
    val screen: MailKeys.ListKey
) {
    fun trackEvent(
        category: MailKeys.SettingKey,
        action: MailKeys.FolderKey
    ) {
        NLogTracker.trackEvent(screen = screen, category = category, action = action)
    }
}
