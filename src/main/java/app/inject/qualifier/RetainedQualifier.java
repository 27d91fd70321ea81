/*
 * Declares a dependency-injection qualifier for methods, parameters and fields, kept in class
 * files but not readable by reflection at run time.
 */
package app.inject.qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.CLASS)
@Qualifier
@Target(value = {ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface RetainedQualifier {

}
