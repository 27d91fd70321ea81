package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Lazy list items of the sender name settings screen, created once and shared. */
object SenderNameComposables {
    /**
     * Header item: the sender name description followed by a full-width divider.
     */
    @JvmField
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        with(SenderNameHeaderComposable) { Content() }
    }

    @JvmField
    var lambda2: @Composable LazyItemScope.() -> Unit = {
        with(SenderNameSpacerComposable) { Content() }
    }

    /**
     * Returns whatever lambda1 holds now, so a reassigned field is seen by later callers.
     */
    fun getLambda1(): @Composable LazyItemScope.() -> Unit = lambda1

    fun getLambda2(): @Composable LazyItemScope.() -> Unit = lambda2
}
