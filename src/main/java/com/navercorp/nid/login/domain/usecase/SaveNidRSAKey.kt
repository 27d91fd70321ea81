/*
 * Stamps the RSA key parts with the current NidTimestamp and hands all four values to the
 * repository.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.utils.NidTimestamp

class SaveNidRSAKey(private val repository: NidLoginRepository) {

    operator fun invoke(key: String, e: String, n: String) {
        val savedTime = NidTimestamp.current()
        repository.saveNidRSAKey(key, e, n, savedTime)
    }
}
