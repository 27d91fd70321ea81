package app.legacy

import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Yields null when the type cannot be reflected
public inline fun <reified T : Any> nullableTypeInfo(): KType? = try {
    // Catches Throwable, so Errors as well as exceptions yield null.
    typeOf<T>()
} catch (throwable: Throwable) {
    null
}
