/*
 * Multi-preview annotation: placing it on a composable makes Compose preview tooling render five
 * previews, each with a background. They are a folded foldable 240dp wide, an unfolded foldable, a
 * tablet at 240 dpi, a phone and a landscape phone, the last four sized by device spec strings.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Preview.Container(
   value = {@Preview(
   name = "folded Foldable",
   showBackground = true,
   widthDp = 240
), @Preview(
   device = "spec:width=673dp,height=841dp",
   name = "Unfolded Foldable",
   showBackground = true
), @Preview(
   device = "spec:width=1280dp,height=800dp,dpi=240",
   name = "Tablet",
   showBackground = true
), @Preview(
   device = "spec:width=411dp,height=891dp",
   name = "Phone",
   showBackground = true
), @Preview(
   device = "spec:width=330dp, height=891dp, orientation=landscape, dpi=420",
   name = "Phone - Landscape",
   showBackground = true
)}
)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreviewDevices {
}
