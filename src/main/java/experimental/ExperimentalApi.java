package experimental;

import annotations.IncludedInDocs;
import annotations.RetainedAs;
import annotations.RetentionMode;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.e0_2;

/**
 * Class retention keeps the mark in class files, but reflection cannot read it at runtime.
 */
@Documented
@Retention( RetentionPolicy.CLASS )
@IncludedInDocs
@RetainedAs( RetentionMode.BINARY )
@e0_2( level = e0_2.a_2.WARNING )
public @interface ExperimentalApi
{
}
