package com.nhn.android.guitookit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that AutoViewMapper, AutoViewActivity and AutoFragment fill by reflection:
 * id is the view's id (0: looked up by the field's name), tag a tag the view is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DefineView {
	int id() default 0;

	String tag() default "";
}
