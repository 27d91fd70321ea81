/*
 * Builds one UI task per POP3 account, keeping the accounts' order, and marks each as done or not
 * from the request result that shares its serial number.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.ui.settings.Pop3AccountUITask
import com.navercorp.android.mail.ui.settings.Pop3RequestResult

class Pop3AccountListCombiner {

    suspend operator fun invoke(
        pop3Accounts: List<Pop3Account>,
        pop3RequestResult: List<Pop3RequestResult>,
    ): List<Pop3AccountUITask> {
        // Only the first matching result is used, so later duplicates are ignored; with results
        // only for serial 1 (not done), serial 1 maps false and serial 2 true.
        return pop3Accounts.map { pop3Account ->
            Pop3AccountUITask(
                pop3SN = pop3Account.pop3Sn,
                pop3Account = pop3Account,
                // An account without a pending request result counts as done
                isDone = pop3RequestResult
                    .firstOrNull { it.pop3Sn == pop3Account.pop3Sn }
                    ?.isDone
                    ?: true,
            )
        }
    }

}
