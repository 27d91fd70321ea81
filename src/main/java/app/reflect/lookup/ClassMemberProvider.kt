/*
 * Declares a source of class members that callers query with a class descriptor: functions
 * matching a name, constructors, supertypes and nested class names. The class descriptor is passed
 * on every call, so one provider can answer for many classes. EmptyClassMemberProvider is a ready
 * implementation that answers every query with an empty list.
 */
package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ClassMemberProvider {
    /**
     * Returns only functions whose name matches the given name for this class; an empty collection
     * means none.
     */
    fun getContributedFunctions(
        name: Name,
        classDescriptor: ClassDescriptor,
    ): Collection<SimpleFunctionDescriptor>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>

    fun getSupertypeTypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Returns an empty list for each query and for any class descriptor.
     */
    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getContributedFunctions(
            name: Name,
            classDescriptor: ClassDescriptor,
        ): Collection<SimpleFunctionDescriptor> = emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> = emptyList()

        override fun getSupertypeTypes(classDescriptor: ClassDescriptor): Collection<KotlinType> = emptyList()

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()
    }
}
