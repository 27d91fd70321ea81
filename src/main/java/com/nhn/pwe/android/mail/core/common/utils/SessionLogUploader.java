/*
 * Copies the current account's mail database into a new SQLite file in the app cache directory,
 * named from the account's user id. backupDatabase creates the empty target, gives it the mail
 * schema through MailDBOpenHelper.cloneDBScheme, and then has dumpData copy five tables row by
 * row, each table in its own transaction on the target. The target connection is closed whether
 * copying succeeds or not.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelectorProvider;
import com.nhn.pwe.android.mail.core.common.database.MailDBOpenHelper;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.File;

public class SessionLogUploader {

  /**
   * Mail 의 DataBase 를 백업하여 파일로 반환합니다.
   *
   * @return : 백업된 DataBase 파일
   */
  private File backupDatabase() {
    Account currentAccount = AccountServiceProvider.getAccountService().getAccount();

    String tempFilePath =
        ContextProvider.getApplication().getCacheDir() + "/" + currentAccount.getUserId()
            + "_Backup.db";
    File backupFile = new File(tempFilePath);
    // An earlier backup is removed first, so openOrCreateDatabase starts from an empty file
    // instead of tables that already hold rows.
    if (backupFile.exists()) {
      backupFile.delete();
    }
    MailDatabase mailDatabase =
        DatabaseSelectorProvider.getDatabaseSelector().getDatabase(currentAccount);
    SQLiteDatabase tempDB = SQLiteDatabase.openOrCreateDatabase(tempFilePath, null);
    // The schema has to exist before any dumpData call, because insert addresses the tables by
    // name.
    MailDBOpenHelper.cloneDBScheme(tempDB);

    try {
      dumpData(mailDatabase, tempDB, "Folder");
      dumpData(mailDatabase, tempDB, "Mail");
      dumpData(mailDatabase, tempDB, "Attachment");
      dumpData(mailDatabase, tempDB, "Sender");
      dumpData(mailDatabase, tempDB, "NDriveAttachment");
    } catch (Exception e) {
      NLog.e("Failed to dump data.");
      e.printStackTrace();
      // On failure the partial file is deleted, but the same File object is still returned, so
      // exists() tells whether a backup was produced.
      if (backupFile.exists()) {
        backupFile.delete();
      }
    } finally {
      tempDB.close();
    }

    return backupFile;
  }

  private void dumpData(@NonNull MailDatabase srcDB, @NonNull SQLiteDatabase dstDB,
      @NonNull String tableName) {
    Cursor cursor = null;
    try {
      dstDB.beginTransaction();
      cursor = srcDB.rawQuery("SELECT * FROM " + tableName, null);
      // With no rows it returns early, and the finally block still ends the transaction and closes
      // the cursor.
      if (MailDBUtil.isEmpty(cursor)) {
        return;
      }
      ContentValues values = new ContentValues();
      int columnCount = cursor.getColumnCount();
      while (cursor.moveToNext()) {
        values.clear();
        for (int i = 0; i < columnCount; i++) {
          // Each column is copied by its stored SQLite type; for example, an INTEGER 5 is put as
          // the long 5L. NULL columns are left out of the ContentValues, so the target column
          // takes its default on insert.
          switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
              values.put(cursor.getColumnName(i), cursor.getLong(i));
              break;
            case Cursor.FIELD_TYPE_FLOAT:
              values.put(cursor.getColumnName(i), cursor.getFloat(i));
              break;
            case Cursor.FIELD_TYPE_STRING:
              values.put(cursor.getColumnName(i), cursor.getString(i));
              break;
            case Cursor.FIELD_TYPE_BLOB:
              values.put(cursor.getColumnName(i), cursor.getBlob(i));
              break;
            case Cursor.FIELD_TYPE_NULL:
            default:
              break;
          }
        }
        dstDB.insert(tableName, null, values);
      }
      // This is reached only if every row was inserted without throwing, and endTransaction
      // commits only after this call.
      dstDB.setTransactionSuccessful();
    } finally {
      dstDB.endTransaction();
      MailDBUtil.closeSilently(cursor);
    }
  }
}
