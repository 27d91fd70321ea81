package descriptor.utils

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod

/**
 * True only for interface members that are a JavaMethod with an equals(Object), hashCode() or
 * toString() signature.
 */
fun JavaMember.isObjectOverride(): Boolean =(this.containingClass.isInterface && this is JavaMethod && this.isObjectMethodSignature())

private fun JavaMethod.isObjectMethodSignature(): Boolean {
    // The name alone is not enough: an overload such as hashCode(x) must not count.
    return when (this.name.asString()) {
        "equals" -> this.isObjectEqualsParam()
        "hashCode" -> this.valueParameters.isEmpty()
        "toString" -> this.valueParameters.isEmpty()
        else -> false
    }
}

private fun JavaMethod.isObjectEqualsParam(): Boolean {
    // A parameter type that is not a JavaClassifierType means this is not Object.equals.
    val param = this.valueParameters.singleOrNull()?.type as? JavaClassifierType ?: return false

    return (param.classifier as? JavaClass)?.fqName?.asString() == "java.lang.Object"
}
