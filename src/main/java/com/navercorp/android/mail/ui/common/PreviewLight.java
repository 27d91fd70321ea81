/*
 * Annotation that renders one preview, named Light and 412dp wide, for the composable it marks.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Preview(
   name = "Light",
   widthDp = 412
)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreviewLight {
}
