/*
 * Annotation that renders a composable twice at 412dp width, once as Light and once as Dark, and
 * the Dark entry differs only by its uiMode value. It may be placed on functions or other
 * annotations, and it is kept in class files but not visible at runtime.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Preview.Container(
   value = {@Preview(
   name = "Light",
   widthDp = 412
), @Preview(
   name = "Dark",
   uiMode = 33,
   widthDp = 412
)}
)
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION}
)
@kotlin.annotation.Retention(
   value = AnnotationRetention.BINARY
)
@Target(
   value = {ElementType.METHOD, ElementType.ANNOTATION_TYPE}
)
public @interface PreviewLightDark2 {
}
