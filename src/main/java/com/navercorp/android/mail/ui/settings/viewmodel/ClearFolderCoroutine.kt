/*
 * Reloads folder information through the repository, suspending until that call returns.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

internal suspend fun SettingsViewModel.clearFolderCoroutine() {
    folderRepository.loadFolderInfo()
}
