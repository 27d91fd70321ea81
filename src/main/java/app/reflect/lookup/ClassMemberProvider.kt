package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.d
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.G_2

/**
 * Every lookup returns a collection; an empty one means nothing is contributed for that class or
 * name.
 */
interface ClassMemberProvider {
    fun getContributedFunctions(
        name: Name,
        classDescriptor: ClassDescriptor,
    ): Collection<b0_2>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<d>

    fun getSupertypeTypes(classDescriptor: ClassDescriptor): Collection<G_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Returns an empty list for every lookup, whatever the arguments, so nothing is ever
     * contributed.
     */
    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getContributedFunctions(
            name: Name,
            classDescriptor: ClassDescriptor,
        ): Collection<b0_2> = emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<d> = emptyList()

        override fun getSupertypeTypes(classDescriptor: ClassDescriptor): Collection<G_2> = emptyList()

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()
    }
}
