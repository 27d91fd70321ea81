/*
 * Adds a kept EditText extension that just requests input focus.
 */
package com.navercorp.nid.login.ext

import android.widget.EditText
import androidx.annotation.Keep

@Keep
fun EditText.requestFocusTextView() {
  requestFocus()
}
