/*
 * Annotation that renders one unnamed preview, 290dp wide, with its background drawn.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Preview(
   showBackground = true,
   widthDp = 290
)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreviewWithBackground {
}
