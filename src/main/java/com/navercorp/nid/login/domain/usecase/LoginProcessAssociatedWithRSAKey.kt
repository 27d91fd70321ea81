/*
 * Stores a server-supplied RSA key through RSAKeyManager, but only when the key, e and n are all
 * present.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidRSAKey

class LoginProcessAssociatedWithRSAKey(private val repository: NidLoginRepository) {

    operator fun invoke(key: NidRSAKey?) {
        if (key == null) return
        val nkey = key.key ?: return
        val ne = key.e ?: return
        val n = key.n ?: return

        // Each part must be longer than four characters, so a four-character value is dropped
        // silently.
        if (nkey.length <= 4 || ne.length <= 4 || n.length <= 4) return

        val pref = RSAKeyManager(NidAppContext.ctx)
        pref.setRSAKey(nkey, ne, n)
    }
}
