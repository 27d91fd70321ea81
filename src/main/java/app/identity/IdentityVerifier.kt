/*
 * Reports whether the session store holds credentials for an id and idNo pair.
 */
package app.identity

import session.SessionStore

class IdentityVerifier(private val repository: SessionStore) {

    operator fun invoke(id: String, idNo: String): Boolean = repository.hasCredentials(id, idNo)
}
