/*
 * Removes the token by removing the whole account stored under the id.
 */
package app.login.domain

import login.api.LoginApi

internal class RemoveToken(
    private val repository: LoginApi,
) {
    suspend fun removeToken(id: String) {
        repository.removeAccount(id)
    }
}
