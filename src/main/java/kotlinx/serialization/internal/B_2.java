package kotlinx.serialization.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime, so reflection can read this marker from annotated elements.
 */
@Retention(RetentionPolicy.RUNTIME)
@kotlin.e0_2(level = kotlin.e0_2.a_2.ERROR)
public @interface B_2 {
}
