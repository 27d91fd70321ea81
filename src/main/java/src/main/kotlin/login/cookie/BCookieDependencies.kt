package login.cookie

import repository.CookieRepository

/**
 * Holds the repository that BCookieFetchLambda casts to CookieRepositoryImpl.
 */
internal class BCookieDependencies(
    val repository: CookieRepository
)
