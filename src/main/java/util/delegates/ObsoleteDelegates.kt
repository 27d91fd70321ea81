/*
 * Declares three delegate factories that cannot be used. The ERROR deprecation level makes any
 * call a compile error. If a call were reached anyway, each body throws IllegalStateException
 * before reading its argument, so none of them ever returns a delegate.
 */
package util.delegates

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

@Deprecated(message = "Is obsolete in new memory model.", level = DeprecationLevel.ERROR)
fun <T> obsoleteReadWrite(initialValue: T): ReadWriteProperty<Any?,T> {
    throw IllegalStateException("Obsolete in new memory model")
}

@Deprecated(message = "Is obsolete in new memory model.", level = DeprecationLevel.ERROR)
fun <T> obsoleteReadOnlyLazy(function: () -> T): ReadOnlyProperty<Any?,T> {
    throw IllegalStateException("Obsolete in new memory model")
}

@Deprecated(message = "Is obsolete in new memory model.", level = DeprecationLevel.ERROR)
fun <T : Any> obsoleteReadOnlyValue(value: T): ReadOnlyProperty<Any?,T> {
    throw IllegalStateException("Obsolete in new memory model")
}
