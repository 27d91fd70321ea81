package com.navercorp.android.mail.ui

internal suspend fun MailActionSuspendLambda(
	mainViewModel: MainViewModel,
	color: Long,
) {
	// Forwards the color as is. Nothing here suspends.
	mainViewModel.setNavigationBarColor(color)
}
