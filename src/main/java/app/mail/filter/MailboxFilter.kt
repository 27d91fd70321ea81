/*
 * Maps mailbox filters to string codes: fromValue parses a code back into a filter, and
 * resolveValue derives a code from a box index and a list FilterType.
 */
package app.mail.filter

import android.text.TextUtils
import com.navercorp.android.mail.data.model.FilterType

enum class MailboxFilter(val value: String) {
    ALL("all"),
    MARK("mark"),
    ATTACH("attach"),
    SENT_TO_ME("tome"),
    VIP("important"),
    ;

    companion object {
        /**
         * Matches the exact value string, so a null or unknown value throws rather than falling
         * back to ALL.
         */
        fun fromValue(value: String?): MailboxFilter {
            entries.forEach {
                if (TextUtils.equals(value, it.value)) return it
            }
            throw IllegalArgumentException("not defined operation")
        }

        /**
         * Picks the filter from a negative box filter index; the list filter, when set, takes precedence.
         */
        fun resolveValue(index: Int, listFilter: FilterType): String {
            // Any index outside -3 to -6, including zero and positive ones, yields ALL. For
            // example, index -3 with FILTER_NONE gives "mark", and index -3 with FILTER_ATTACHMENT
            // gives "attach".
            var filter = when (index) {
                -3 -> {
                    MARK
                }
                -5 -> {
                    ATTACH
                }
                -4 -> {
                    SENT_TO_ME
                }
                -6 -> {
                    VIP
                }
                else -> {
                    ALL
                }
            }
            when (listFilter) {
                FilterType.FILTER_MARK -> {
                    filter = MARK
                }
                FilterType.FILTER_ATTACHMENT -> {
                    filter = ATTACH
                }
                FilterType.FILTER_VIP -> {
                    filter = VIP
                }
                else -> { /* no-op */ }
            }
            return filter.value
        }
    }
}
