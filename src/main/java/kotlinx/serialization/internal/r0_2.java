/*
 * Class-only annotation with no members, retained at run time so reflection can read it. It is
 * marked as internal serialization API, so callers must opt in to use it.
 */
package kotlinx.serialization.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@kotlinx.serialization.InternalSerializationApi
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = { kotlin.annotation.AnnotationTarget.CLASS })
public @interface r0_2 {
}
