/*
 * Holds a picker's selection as observable Compose state, an Int starting at 0.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PickerState {
  var selectedItem by mutableStateOf(0)
}
