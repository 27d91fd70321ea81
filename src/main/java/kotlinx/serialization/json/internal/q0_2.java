package kotlinx.serialization.json.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files only, and allowed on both types and methods.
 */
@Retention(RetentionPolicy.CLASS)
@y3.e(y3.a_2.BINARY)
@Target({ ElementType.TYPE, ElementType.METHOD })
@y3.f(allowedTargets = { y3.b_2.CLASS, y3.b_2.FUNCTION })
public @interface q0_2 {
}
