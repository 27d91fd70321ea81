/*
 * Singleton that sends three kinds of events to NLogTracker, each built from a list key, a setting
 * key and a folder key taken from MailKeys.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.runtime.internal.StabilityInferred;

import app.nds.MailKeys;
import app.nds.NLogTracker;

import com.navercorp.android.mail.domain.ThemeModeMapper;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class AnalyticsLogger {
   public static final int $stable = 0;
   @NotNull
   public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

   private AnalyticsLogger() {
   }

   /**
    * ThemeModeMapper.fromCode maps the int code to a folder key. When it returns null the tap is
    * not logged at all; otherwise the resolved key becomes the event's third argument.
    */
   public final void logNotificationTap(int selectedEnum) {
      MailKeys.FolderKey folderKey = ThemeModeMapper.fromCode(selectedEnum);
      if (folderKey != null) {
         NLogTracker.INSTANCE.trackEvent(MailKeys.ListKey.CommonMoveList.CommonMoveListItem.INSTANCE, MailKeys.SettingKey.CgmbSetting.INSTANCE, folderKey);
      }

   }

   /**
    * Differs from logViewEvent only in its setting key: TrashSetting here, CgmbSetting there.
    */
   public final void logScreenView() {
      NLogTracker.INSTANCE.trackEvent(MailKeys.ListKey.CommonMoveList.CommonTestList.INSTANCE, MailKeys.SettingKey.TrashSetting.INSTANCE, MailKeys.FolderKey.UndoFolder.INSTANCE);
   }

   public final void logViewEvent() {
      NLogTracker.INSTANCE.trackEvent(MailKeys.ListKey.CommonMoveList.CommonTestList.INSTANCE, MailKeys.SettingKey.CgmbSetting.INSTANCE, MailKeys.FolderKey.UndoFolder.INSTANCE);
   }
}
