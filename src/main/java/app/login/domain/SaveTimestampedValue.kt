/*
 * Saves key, e and n through saveNidRSAKey, stamped with NidTimestamp.current() taken at call
 * time.
 */
package app.login.domain

import com.navercorp.nid.utils.NidTimestamp
import login.api.LoginApi

internal class SaveTimestampedValue(
    private val repository: LoginApi,
) {
    fun saveTimestampedValue(key: String, e: String, n: String) {
        val timestamp = NidTimestamp.current()
        repository.saveNidRSAKey(key, e, n, timestamp)
    }
}
