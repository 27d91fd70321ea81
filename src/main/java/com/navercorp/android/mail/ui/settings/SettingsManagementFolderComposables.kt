/*
 * Holds single shared instances of the list-item lambdas and the two preview wrappers, created
 * once when the object initializes.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Composable lambda singletons for SettingsManagementFolder.
 */
object SettingsManagementFolderComposables {
    val lambda1: @Composable LazyItemScope.() -> Unit = SpacerItem
    val lambda2: @Composable LazyItemScope.() -> Unit = FolderTitleItem
    val lambda3: @Composable () -> Unit = { MailFolderPreview() }
    val lambda4: @Composable () -> Unit = { LongNameFolderPreview() }
}
