@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.builder

import kotlin.contracts.ContractBuilder as Attachment
import kotlin.contracts.ExperimentalContracts as LoginApiCoroutine

/**
 * The lambda is type-checked against Attachment but its code never runs.
 */
@LoginApiCoroutine
@SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@kotlin.internal.InlineOnly
inline fun checkBuilder(builder: Attachment.() -> Unit) {
    // Intentionally empty: the builder lambda is never invoked.
}
