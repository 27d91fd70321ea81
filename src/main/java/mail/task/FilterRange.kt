package mail.task

/**
 * Which filters a list offers in its filter bar besides "All" (which is always shown).
 */
enum class FilterRange(private val filters: Set<MailFilter>) {
    All(setOf(MailFilter.UNREAD, MailFilter.IMPORTANT, MailFilter.ATTACH, MailFilter.TO, MailFilter.VIP));

    fun hasUnread() = MailFilter.UNREAD in filters

    fun hasImportant() = MailFilter.IMPORTANT in filters

    fun hasAttach() = MailFilter.ATTACH in filters

    fun hasTo() = MailFilter.TO in filters

    fun hasVip() = MailFilter.VIP in filters
}
