/*
 * Holds a class, its JVM reflection type and optional Kotlin type.
 */
package app.legacy

import kotlin.reflect.KClass
import kotlin.reflect.KType

public data class TypeInfo(
    val type: KClass<*>,
    val reifiedType: java.lang.reflect.Type,
    val kotlinType: KType? = null
)
