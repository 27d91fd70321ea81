/*
 * Type-only annotation that Hilt counts as a root input; CLASS retention keeps it in class files
 * but out of runtime reflection.
 */
package di.hilt;

import dagger.hilt.GeneratesRootInput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@GeneratesRootInput
@Retention(RetentionPolicy.CLASS)
public @interface HiltScopeMarker {
}
