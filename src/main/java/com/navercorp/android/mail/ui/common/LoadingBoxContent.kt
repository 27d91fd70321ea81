/*
 * Shows the Loading composable inside a box painted with the theme's background colour.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object LoadingBoxContent {
  @Composable
  fun renderLoadingBox() {
  // With no size modifier, the box sizes to its content rather than filling the screen.
  Box(modifier = Modifier.background(CustomThemeAccessor.colors.background)) {
    Loading()
  }
}
}
