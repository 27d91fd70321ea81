/*
 * Declares a dependency-injection qualifier for methods, parameters and fields, with the default
 * class-file retention.
 */
package app.inject.qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Target(value = {ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Qualifier
public @interface QualifierMarker {
}
