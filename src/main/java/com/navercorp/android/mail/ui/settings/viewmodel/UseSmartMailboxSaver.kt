/*
 * Invoking it only reloads folder information through the settings view model's folder repository.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import kotlinx.coroutines.CoroutineScope

class UseSmartMailboxSaver(
    private val viewModel: SettingsViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.folderRepository.loadFolderInfo()
    }
}
