package com.nhn.pwe.android.mail.core.common.front;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that changes fragments and is safe to call only while the owning activity's
 * state is not yet saved (between onResume and onSaveInstanceState); a reader's note, checked by
 * nothing at run time.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LifeCycleSafe {
}
