/*
 * Runtime-retained opt-in marker, applied to x_2; using what it marks without opting in is a
 * compile error.
 */
package kotlinx.serialization.json.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@kotlin.RequiresOptIn(level = kotlin.RequiresOptIn.Level.ERROR)
@Retention(RetentionPolicy.RUNTIME)
public @interface H_2 {
}
