/*
 * Type-only annotation that Hilt counts as a root input, with default CLASS retention.
 */
package di.hilt;

import dagger.hilt.GeneratesRootInput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@GeneratesRootInput
public @interface HiltQualifierMarker {
}
