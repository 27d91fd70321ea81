/*
 * Declares an injection scope annotation kept in class files, not at run time.
 */
package app.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.CLASS)
@Scope
public @interface ActivityScoped {

}
