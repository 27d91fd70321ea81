/*
 * A suspending call that hands removal of the account with this id to the repository.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository

class RemoveAccount(private val repository: NidLoginRepository) {

    suspend operator fun invoke(id: String) {
        repository.removeAccount(id)
    }
}
