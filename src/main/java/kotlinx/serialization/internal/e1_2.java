package kotlinx.serialization.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps it in bytecode but hides it from runtime reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE })
@y3.e(y3.a_2.BINARY)
@y3.f(allowedTargets = { y3.b_2.CLASS })
public @interface e1_2 {
}
