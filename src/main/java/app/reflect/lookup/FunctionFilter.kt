/*
 * Decides, one function at a time, whether a function descriptor of a class is kept.
 * AcceptAllFunctions keeps every function. SkipAnnotatedFunctions drops those that carry the
 * platform-dependent annotation.
 */
package app.reflect.lookup

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface FunctionFilter {
    fun isFunctionIncluded(
        classDescriptor: ClassDescriptor,
        functionDescriptor: SimpleFunctionDescriptor,
    ): Boolean

    object AcceptAllFunctions : FunctionFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor,
        ): Boolean = true
    }

    /**
     * Ignores the class descriptor; returns false exactly when the function's annotations include
     * the name from PlatformDependentNames.getPlatformDependentAnnotationFqName().
     */
    object SkipAnnotatedFunctions : FunctionFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor,
        ): Boolean = !functionDescriptor.annotations.hasAnnotation(PlatformDependentNames.getPlatformDependentAnnotationFqName())
    }
}
