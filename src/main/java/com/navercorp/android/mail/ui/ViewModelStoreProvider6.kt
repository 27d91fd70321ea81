package com.navercorp.android.mail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Exposes the activity's ViewModelStore as a function object and reads it at every invocation.
 */
class ViewModelStoreProvider6(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
