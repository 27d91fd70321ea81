package com.navercorp.android.mail.ui.common;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One preview a font size (its previews take the size from FontSizePreviewProvider), 290 dp wide
 * with a background like PreviewWithBackground; kept at runtime.
 */
@Preview(
   name = "FontSize",
   showBackground = true,
   widthDp = 290
)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreviewWithFontSize {
}
