@file:JvmName("s")

package app.model

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * One-to-one mapping. The when is exhaustive over Variance, so no else branch is needed.
 */
fun Variance.a(): w_2 {
    return when (this) {
        Variance.INVARIANT -> w_2.INV
        Variance.IN_VARIANCE -> w_2.IN
        Variance.OUT_VARIANCE -> w_2.OUT
    }
}
