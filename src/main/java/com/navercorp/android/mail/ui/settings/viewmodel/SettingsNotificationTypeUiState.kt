/*
 * Carries one notification type with a list of Int values and a list of FolderName values; nothing
 * here links the two lists or checks their sizes.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.FolderName
import app.notification.NotificationType

data class SettingsNotificationTypeUiState(
  val notificationType: NotificationType,
  val notificationFolderSNList: List<Int>,
  val foldersCanNoti: List<FolderName>,
)
