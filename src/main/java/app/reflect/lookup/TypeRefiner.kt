package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.O_2

interface TypeRefiner {
    fun refineType(
        classId: ClassId,
        computedType: O_2,
    ): O_2

    /**
     * Returns computedType unchanged; classId is ignored.
     */
    object IdentityTypeRefiner : TypeRefiner {
        override fun refineType(
            classId: ClassId,
            computedType: O_2,
        ): O_2 = computedType
    }
}
