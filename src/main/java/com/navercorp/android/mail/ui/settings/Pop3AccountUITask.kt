/*
 * Holds one POP3 account entry for the settings UI with its serial number and status flags, and
 * derives a provider logo drawable from the account's serviceName. Because isReqUpdate is a var in
 * a data class, changing it also changes equals and hashCode results.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.Pop3Account

data class Pop3AccountUITask(
    val pop3SN: Int,
    val pop3Account: Pop3Account,
    val isDone: Boolean,
    var isReqUpdate: Boolean = false
) {
    /** Logo of the mail provider, picked by matching the account's name in Korean or English. */
    val mailProviderId: Int
        get() {
            // A null serviceName skips all matching and yields the default logo.
            val emailAddress = pop3Account.serviceName ?: return R.drawable.ic_pop3_default
            // The first matching branch wins and matching is by substring, so "Naver via Gmail"
            // gets the Naver logo, because the Naver branch comes before the Gmail branch.
            return when {
                emailAddress.contains("다음") || emailAddress.contains("daum", ignoreCase = true) -> R.drawable.ic_pop3_daum
                emailAddress.contains("야후") || emailAddress.contains("yahoo", ignoreCase = true) -> R.drawable.ic_pop3_yahoo
                emailAddress.contains("네이트") || emailAddress.contains("nate", ignoreCase = true) -> R.drawable.ic_pop3_nate
                emailAddress.contains("네이버") || emailAddress.contains("naver", ignoreCase = true) -> R.drawable.ic_pop3_naver
                emailAddress.contains("구글") || emailAddress.contains("gmail", ignoreCase = true) -> R.drawable.ic_pop3_google
                emailAddress.contains("아웃룩") || emailAddress.contains("outlook", ignoreCase = true) -> R.drawable.ic_pop3_outlook
                else -> R.drawable.ic_pop3_default
            }
        }
}
