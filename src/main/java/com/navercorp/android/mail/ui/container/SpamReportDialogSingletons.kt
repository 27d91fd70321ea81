/*
 * Keeps one shared composable lambda that draws SpamReportDialogContentLambda's dialog content.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable

internal object SpamReportDialogSingletons {
    val spamReportDialogContent: @Composable () -> Unit = { SpamReportDialogContentLambda.Content() }
}
