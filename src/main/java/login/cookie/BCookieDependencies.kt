/*
 * Wraps the CookieRepository that BCookieFetchLambda reads when fetching.
 */
package login.cookie

import cookiedomain.CookieRepository

internal class BCookieDependencies(
    val repository: CookieRepository
)
