/*
 * Class-retained marker for types, carrying builder and component names that both default to empty
 * strings.
 */
package app.build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ComponentInfo {
    String builder() default "";

    String component() default "";
}
