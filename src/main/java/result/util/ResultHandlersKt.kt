/*
 * Lets failure handlers take an Exception: other throwables, such as Errors, are wrapped with the
 * original as cause.
 */
package result.util

inline fun <T> Result<T>.onFailure(action: (Exception) -> Unit): Result<T> {
    exceptionOrNull()?.let { error ->
        action(when (error) {
            is Exception -> error
            else -> Exception("Unexpected error: ${error.message}", error)
        })
    }
    return this
}
