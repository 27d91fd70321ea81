/*
 * Exposes each numbered sample toast as a stored composable lambda, so callers can pass a sample
 * around as a @Composable () -> Unit value.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.Composable

// Shared composable lambdas showing sample toast messages.
object CustomToastMessageLambdas {
    /**
     * Each lambda does nothing but call the Content of the matching numbered object, so lambda1
     * through lambda6 always render CustomToastLambda1 through CustomToastLambda6.
     */
    val lambda1: @Composable () -> Unit = { CustomToastLambda1.Content() }
    val lambda2: @Composable () -> Unit = { CustomToastLambda2.Content() }
    val lambda3: @Composable () -> Unit = { CustomToastLambda3.Content() }
    val lambda4: @Composable () -> Unit = { CustomToastLambda4.Content() }
    val lambda5: @Composable () -> Unit = { CustomToastLambda5.Content() }
    val lambda6: @Composable () -> Unit = { CustomToastLambda6.Content() }
}
