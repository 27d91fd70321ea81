/*
 * Returns creation extras from the given provider when one exists, and otherwise the activity's
 * default extras.
 */
package com.navercorp.android.mail.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasFallback(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * The fallback is used only when the provider itself is null, because its result type is
     * non-null.
     */
    override fun invoke(): CreationExtras =
        extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
