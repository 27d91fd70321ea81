/*
 * Hands out the activity's default view model factory, reading it each time it is invoked rather
 * than once at construction.
 */
package com.navercorp.android.mail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
