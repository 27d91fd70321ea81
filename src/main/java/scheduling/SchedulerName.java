/*
 * Tags constructors, methods or types with a scheduler name string in value, kept at runtime for
 * reflection. The constants give predefined names: five io.reactivex ones plus CUSTOM and NONE.
 */
package scheduling;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE})
public @interface SchedulerName
{
	public static final String COMPUTATION = "io.reactivex:computation";
	public static final String CUSTOM = "custom";
	public static final String IO = "io.reactivex:io";
	public static final String NEW_THREAD = "io.reactivex:new-thread";
	public static final String NONE = "none";
	public static final String SINGLE = "io.reactivex:single";
	public static final String TRAMPOLINE = "io.reactivex:trampoline";
	
	// Required on every use, since no default is declared.
	String value();
}
