/*
 * Holds one lambda that calls NoSenderListItemLambda.Content.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable

internal object NoSenderListItemSingletons {
    val content: @Composable () -> Unit = {
        NoSenderListItemLambda.Content()
    }
}
