/*
 * Returns the activity's view model store, reading it on every call rather than capturing it at
 * construction.
 */
package com.navercorp.android.mail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
      () -> ViewModelStore {
          override fun invoke(): ViewModelStore = activity.viewModelStore
}
