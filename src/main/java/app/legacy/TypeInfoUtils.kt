/*
 * Converts Kotlin types into TypeInfo values that pair a KClass with its Java reflection Type, and
 * checks an instance against a KClass.
 */
package app.legacy

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
public val KType.jvmType: Type
    get() = javaType

public fun Any.isInstanceOf(type: KClass<*>): Boolean = type.java.isInstance(this)

@OptIn(ExperimentalStdlibApi::class)
public inline fun <reified T : Any> typeInfoOf(): TypeInfo = buildTypeInfo(typeOf<T>().javaType, T::class, null)

public fun buildTypeInfo(reifiedType: Type, kClass: KClass<*>, kotlinType: KType?): TypeInfo =
    TypeInfo(kClass, reifiedType, kotlinType)
