package mail.task

/**
 * Which sort orders the list-option sheet offers (ListOptionBottomSheet): a bit a SortOrder, time,
 * conversation and sender.
 */
class ListOptionFlags(private val bits: Int) {
    fun hasTime(): Boolean = bits and TIME != 0

    fun hasConversation(): Boolean = bits and CONVERSATION != 0

    fun hasSender(): Boolean = bits and SENDER != 0

    companion object {
        private const val TIME = 1
        private const val CONVERSATION = 2
        private const val SENDER = 4

        /** Every order: time, conversation and sender. */
        val All = ListOptionFlags(TIME or CONVERSATION or SENDER)
    }
}
