package kotlinx.serialization.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention lets reflection see this marker on annotated classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@kotlinx.serialization.i
@y3.e(y3.a_2.RUNTIME)
@y3.f(allowedTargets = { y3.b_2.CLASS })
public @interface r0_2 {
}
