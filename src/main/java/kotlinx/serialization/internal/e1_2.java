/*
 * Class-only marker annotation without members. It is stored in class files but cannot be read by
 * reflection at run time.
 */
package kotlinx.serialization.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE })
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = { kotlin.annotation.AnnotationTarget.CLASS })
public @interface e1_2 {
}
