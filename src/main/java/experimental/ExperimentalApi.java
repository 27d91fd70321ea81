/*
 * An opt-in marker. Kotlin code that uses anything it marks gets a warning unless it opts in. The
 * annotation is kept in class files but is not visible to runtime reflection.
 */
package experimental;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention( RetentionPolicy.CLASS )
@MustBeDocumented
@kotlin.annotation.Retention( AnnotationRetention.BINARY )
@RequiresOptIn( level = RequiresOptIn.Level.WARNING )
public @interface ExperimentalApi
{
}
