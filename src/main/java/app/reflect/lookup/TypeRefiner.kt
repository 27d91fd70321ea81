/*
 * Lets a caller adjust the type computed for a class id; IdentityTypeRefiner returns the computed
 * type unchanged and ignores the id.
 */
package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface TypeRefiner {
    fun refineType(
        classId: ClassId,
        computedType: SimpleType,
    ): SimpleType

    object IdentityTypeRefiner : TypeRefiner {
        override fun refineType(
            classId: ClassId,
            computedType: SimpleType,
        ): SimpleType = computedType
    }
}
