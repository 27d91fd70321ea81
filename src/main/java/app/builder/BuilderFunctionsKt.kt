@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.builder

/**
 * The lambda is type-checked against Attachment but its code never runs.
 */
@LoginApiCoroutine
@SinceKotlin("1.3")
@kotlin.internal.b_2
@kotlin.internal.f
inline fun checkBuilder(builder: Attachment.() -> Unit) {
    // Intentionally empty: the builder lambda is never invoked.
}
