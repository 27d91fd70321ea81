/*
 * Holds two composable RowScope lambdas that each render one string resource as Text. As object
 * properties, each lambda is created once and shared by every caller.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.navercorp.android.mail.R

// Labels of the two text buttons of the time picker dialog.
internal object TimePickerDialogSingletons {
  /**
   * Resolves its string through stringResource, so it can only be invoked inside a composition.
   */
  val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.time_picker_first_button_label))
  }

  val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.time_picker_second_button_label))
  }
}
