/*
 * Member-less annotation for classes and methods. It is stored in class files with binary
 * retention but is not visible to reflection at run time.
 */
package kotlinx.serialization.json.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@Target({ ElementType.TYPE, ElementType.METHOD })
@kotlin.annotation.Target(allowedTargets = { kotlin.annotation.AnnotationTarget.CLASS, kotlin.annotation.AnnotationTarget.FUNCTION })
public @interface q0_2 {
}
