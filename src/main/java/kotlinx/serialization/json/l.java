/*
 * Runtime-retained annotation with no members, itself annotated with kotlin.o.
 */
package kotlinx.serialization.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@kotlin.o
@Retention(RetentionPolicy.RUNTIME)
public @interface l {
}
