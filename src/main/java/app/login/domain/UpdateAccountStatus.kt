/*
 * Applies server-reported account statuses: unavailable accounts are removed, then every listed
 * id's confident flag is written to the account manager as "y" or "n".
 */
package app.login.domain

import auth.user.NidIdStatusData
import login.api.LoginApi

internal class UpdateAccountStatus(
    private val repository: LoginApi,
) {
    suspend operator fun invoke(data: NidIdStatusData) {
        // Empty data returns early, so setConfidentIdToAccountManager is never called with an empty
        // map.
        if (data.isEmpty) {
            return
        }

        data.idStatusList
            .filter { !it.isAvailable }
            .forEach { status -> repository.removeAccount(status.id) }

        // Removed ids still appear in this map, so they also get a flag; a duplicate id keeps its
        // last status.
        val settings = data.idStatusList
            .associate { status ->
                status.id to
                        when {
                            status.isConfidentId -> "y"
                            else -> "n"
                        }
            }
        repository.setConfidentIdToAccountManager(settings)
    }
}
