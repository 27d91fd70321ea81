/*
 * Stores a consent flag for an id and idNo pair in the session store, logging the id and value but
 * never the idNo.
 */
package app.identity

import com.navercorp.nid.log.NidLog
import session.SessionStore

class SetConsentStatus(private val repository: SessionStore) {

    companion object {
        const val TAG = "SetUreConsentStatus"
    }

    operator fun invoke(id: String, idNo: String, value: Boolean) {
        NidLog.d(TAG, "called invoke(id, idNo, value)")
        NidLog.d(TAG, "invoke(id, idNo, value) | id : $id")
        NidLog.d(TAG, "invoke(id, idNo, value) | idNo : (hidden)")
        NidLog.d(TAG, "invoke(id, idNo, value) | value : $value")

        // The Boolean is stored as the text true or false.
        repository.saveCredentials(id, idNo, if (value) "true" else "false")
    }
}
