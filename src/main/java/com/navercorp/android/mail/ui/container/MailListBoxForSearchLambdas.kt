/*
 * Supplies two fixed composable bodies for lazy-list items: a horizontally centred circular
 * progress indicator and a 100 dp vertical spacer. Each is built once in a private property, and
 * its getter returns that same lambda instance on every call.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object MailListBoxForSearchLambdas {
    fun getLoadingIndicatorLambda(): @Composable (LazyItemScope.() -> Unit) = lambda1

    fun getSpacerLambda(): @Composable (LazyItemScope.() -> Unit) = lambda2

    /**
     * fillMaxWidth followed by wrapContentWidth centres the indicator at its own width within a
     * full-width row.
     */
    private val lambda1: @Composable (LazyItemScope.() -> Unit) = {
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(align = Alignment.CenterHorizontally),
        )
    }
    private val lambda2: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(100.dp))
    }
}
