/*
 * Converts Variance to TypeVariance one-to-one; JvmName("s") makes Java see this extension as a
 * static method a on class s.
 */
@file:JvmName("s")

package app.model

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

fun Variance.a(): TypeVariance {
    return when (this) {
        Variance.INVARIANT -> TypeVariance.INV
        Variance.IN_VARIANCE -> TypeVariance.IN
        Variance.OUT_VARIANCE -> TypeVariance.OUT
    }
}
