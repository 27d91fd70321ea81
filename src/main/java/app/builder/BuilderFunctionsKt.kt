@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.builder

import kotlin.contracts.ContractBuilder
import kotlin.contracts.ExperimentalContracts

/**
 * The lambda is type-checked against ContractBuilder but its code never runs.
 */
@ExperimentalContracts
@SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@kotlin.internal.InlineOnly
inline fun checkBuilder(builder: ContractBuilder.() -> Unit) {
    // Intentionally empty: the builder lambda is never invoked.
}
