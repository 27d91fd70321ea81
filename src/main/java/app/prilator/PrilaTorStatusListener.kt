package app.prilator

import com.navercorp.android.mail.data.model.ApprovalStatus

/**
 * Receives the status a PrilaTorChecker maps from its answer; null when the answer maps to none.
 */
fun interface PrilaTorStatusListener {
    fun onStatusChanged(status: ApprovalStatus?)
}
