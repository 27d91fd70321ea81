package kotlinx.serialization.json.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime, and with no declared target any element may carry it.
 */
@kotlin.e0_2(level = kotlin.e0_2.a_2.ERROR)
@Retention(RetentionPolicy.RUNTIME)
public @interface H_2 {
}
