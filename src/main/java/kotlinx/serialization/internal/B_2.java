/*
 * Runtime-retained opt-in marker; using what it marks without opting in is a compile error.
 */
package kotlinx.serialization.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@kotlin.RequiresOptIn(level = kotlin.RequiresOptIn.Level.ERROR)
public @interface B_2 {
}
