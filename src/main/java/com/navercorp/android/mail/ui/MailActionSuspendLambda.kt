/*
 * Forwards the given color to the main view model's navigation bar setter.
 */
package com.navercorp.android.mail.ui

import androidx.compose.ui.graphics.Color

internal suspend fun MailActionSuspendLambda(
	mainViewModel: MainViewModel,
	color: Color,
) {
	mainViewModel.setNavigationBarColor(color)
}
