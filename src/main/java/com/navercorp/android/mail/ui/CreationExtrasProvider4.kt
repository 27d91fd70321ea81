/*
 * Provides CreationExtras through a no-argument function. It delegates to the given lambda or,
 * when that lambda is null, to the activity's defaults.
 */
package com.navercorp.android.mail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider4(private val extrasProvider: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The elvis branch is reached only for a null lambda, because invoke() cannot return null.
        return extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
