/*
 * Translates three kinds of input into MailKeys.FolderKey singletons: a DarkModeType, a boolean
 * dark flag and an integer folder code. fromThemeMode and fromDarkFlag delegate to private
 * helpers, while fromCode maps codes directly through a switch whose default branch checks ranges.
 */
package com.navercorp.android.mail.domain;

import app.nds.MailKeys;

import com.navercorp.android.mail.data.model.DarkModeType;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.Nullable;

public final class ThemeModeMapper {
   public static final MailKeys.FolderKey fromThemeMode(DarkModeType themeMode) {
      return mapThemeMode(themeMode);
   }

   public static final MailKeys.FolderKey fromDarkFlag(boolean isDark) {
      return mapDarkFlag(isDark);
   }

   // Maps a folder id to its key; ids without a known key map to null.
   @Nullable
   public static final MailKeys.FolderKey fromCode(int code) {
      MailKeys.FolderKey folderKey;
      switch(code) {
      case -1:
         folderKey = MailKeys.FolderKey.InboxFolder.INSTANCE;
         break;
      case 0:
         folderKey = MailKeys.FolderKey.AllMailFolder.INSTANCE;
         break;
      case 1:
         folderKey = MailKeys.FolderKey.SentFolder.INSTANCE;
         break;
      case 2:
      case 3:
      default:
         // Codes 2 and 3, and every code without its own case, reach these range checks, with the
         // largest bound tested first. A code of 10000000 or more gives WriteMyselfFolder, 11 up
         // to 9999999 gives MyMailFolder, and 2, 3, -2 or any other code of 10 or less gives null.
         if (10000000 <= code) {
            folderKey = MailKeys.FolderKey.WriteMyselfFolder.INSTANCE;
         } else if (10 < code) {
            folderKey = MailKeys.FolderKey.MyMailFolder.INSTANCE;
         } else {
            folderKey = null;
         }
         break;
      case 4:
         folderKey = MailKeys.FolderKey.TrashFolder.INSTANCE;
         break;
      case 5:
         folderKey = MailKeys.FolderKey.SpamFolder.INSTANCE;
         break;
      case 6:
         folderKey = MailKeys.FolderKey.WriteMyselfFolder.INSTANCE;
         break;
      case 7:
         folderKey = MailKeys.FolderKey.BillsFolder.INSTANCE;
         break;
      case 8:
         folderKey = MailKeys.FolderKey.CafeFolder.INSTANCE;
         break;
      case 9:
         folderKey = MailKeys.FolderKey.SnsFolder.INSTANCE;
         break;
      // This is the last case, so it needs no break, and code 10 never reaches the range checks.
      case 10:
         folderKey = MailKeys.FolderKey.PromoFolder.INSTANCE;
      }

      return folderKey;
   }

   private static final MailKeys.FolderKey mapThemeMode(DarkModeType themeMode) {
      MailKeys.FolderKey folderKey;
      // Switching on a null themeMode throws NullPointerException. A DarkModeType constant not
      // listed here throws NoWhenBranchMatchedException, so a constant added to the enum needs its
      // own case.
      switch(themeMode) {
      case DEVICE_MODE:
         folderKey = MailKeys.FolderKey.SystemFolder.INSTANCE;
         break;
      case DARK_MODE:
         folderKey = MailKeys.FolderKey.DarkFolder.INSTANCE;
         break;
      case LIGHT_MODE:
         folderKey = MailKeys.FolderKey.LightFolder.INSTANCE;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return folderKey;
   }

   private static final MailKeys.FolderKey mapDarkFlag(boolean isDark) {
      MailKeys.FolderKey folderKey;
      if (isDark) {
         folderKey = MailKeys.FolderKey.TrueFolder.INSTANCE;
      } else {
         folderKey = MailKeys.FolderKey.FalseFolder.INSTANCE;
      }

      return folderKey;
   }
}
