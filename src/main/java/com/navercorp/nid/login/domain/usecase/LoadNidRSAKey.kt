/*
 * Returns the stored RSA key if it is still inside its validity window and its fields are long
 * enough to use. Otherwise it deletes the stored key and returns a default-constructed NidRSAKey.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.utils.NidTimestamp

internal class LoadNidRSAKey(private val repository: NidLoginRepository) {

    operator fun invoke(): NidRSAKey {
        val nidRSAKey = repository.loadNidRSAKey()
        val nidRSAKeyIssueTime = repository.getNidRSAKeyIssueTime()
        val expirationTime = nidRSAKeyIssueTime + 604800L // 1 week 604800
        val curTime = NidTimestamp.current()
        // The key is valid from 3600 before its issue time up to a week after it, and key, e and n
        // must be longer than 1, 4 and 10 characters. For example, a key issued at 10000 holds for
        // current times 6401 through 614799.
        val isValid =
            nidRSAKeyIssueTime - 3600 < curTime && curTime < expirationTime && nidRSAKey.key.length > 1 && nidRSAKey.e.length > 4 && nidRSAKey.n.length > 10

        return if (isValid)
            nidRSAKey
        else {
            // The failing key is deleted from the repository before a default NidRSAKey is
            // returned in its place.
            repository.deleteNidRSAKey()
            NidRSAKey()
        }
    }

}
