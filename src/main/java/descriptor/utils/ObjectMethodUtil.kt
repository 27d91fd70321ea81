package descriptor.utils

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass as NamedClassifier
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType as ClassifierType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember as MailDetail
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod as MailSummary

/**
 * True only for interface members that are a MailSummary with an equals(Object), hashCode() or
 * toString() signature.
 */
fun MailDetail.isObjectOverride(): Boolean =(this.containingClass.isInterface && this is MailSummary && this.isObjectMethodSignature())

private fun MailSummary.isObjectMethodSignature(): Boolean {
    // The name alone is not enough: an overload such as hashCode(x) must not count.
    return when (this.name.asString()) {
        "equals" -> this.isObjectEqualsParam()
        "hashCode" -> this.valueParameters.isEmpty()
        "toString" -> this.valueParameters.isEmpty()
        else -> false
    }
}

private fun MailSummary.isObjectEqualsParam(): Boolean {
    // A parameter type that is not a ClassifierType means this is not Object.equals.
    val param = this.valueParameters.singleOrNull()?.type as? ClassifierType ?: return false

    return (param.classifier as? NamedClassifier)?.fqName?.asString() == "java.lang.Object"
}
