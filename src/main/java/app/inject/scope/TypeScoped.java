/*
 * Declares an injection scope annotation allowed only on types and methods, kept in class files
 * but not readable by reflection at run time.
 */
package app.inject.scope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Scope;

@Retention(RetentionPolicy.CLASS)
@Scope
@Target(value = {ElementType.METHOD, ElementType.TYPE})
public @interface TypeScoped {

}
