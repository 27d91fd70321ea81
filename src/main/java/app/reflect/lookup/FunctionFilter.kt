package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2

interface FunctionFilter {
    fun isFunctionIncluded(
        classDescriptor: ClassDescriptor,
        functionDescriptor: b0_2,
    ): Boolean

    /**
     * Keeps every function regardless of class or descriptor.
     */
    object AcceptAllFunctions : FunctionFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: b0_2,
        ): Boolean = true
    }

    /**
     * A function is excluded exactly when annotations.n returns true for the platform-dependent
     * annotation name.
     */
    object SkipAnnotatedFunctions : FunctionFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: b0_2,
        ): Boolean = !functionDescriptor.annotations.n(PlatformDependentNames.getPlatformDependentAnnotationFqName())
    }
}
