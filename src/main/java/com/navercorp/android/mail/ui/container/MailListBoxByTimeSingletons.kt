/*
 * Keeps two shared composable lazy-list item lambdas, one drawing ProgressItemContent and one
 * drawing SpacerItemContent, each a single reused instance.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object MailListBoxByTimeSingletons {
    val lambda1: @Composable (LazyItemScope.() -> Unit) = { with(ProgressItemContent) { Content() } }
    val lambda2: @Composable (LazyItemScope.() -> Unit) = { with(SpacerItemContent) { Content() } }
}
