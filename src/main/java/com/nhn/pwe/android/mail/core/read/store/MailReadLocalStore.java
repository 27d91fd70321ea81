/*
 * Reads and updates rows of the Mail table for the mail read screen, through the database provided
 * by the base MailLocalStore. The two load methods query by mailSN with different projections,
 * take the first row in descending receivedTime order and close the cursor even on an early
 * return. The three update methods each run one update inside a transaction. If that update
 * throws, the exception is logged, the transaction ends without being marked successful so the
 * change is rolled back, and callers get no error.
 */
package com.nhn.pwe.android.mail.core.read.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

public class MailReadLocalStore extends MailLocalStore {
    private static final String TAG = "MailReadLocalStore";

    public MailReadLocalStore(DatabaseSelector databaseSelector, AccountService service) {
        super(databaseSelector, service);
    }

    /**
     * Returns null when no row has this mailSN; if several rows share it, the most recently
     * received one is mapped.
     */
    @Nullable
    public MailBasicData loadBasicData(int mailSN) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(
                    "Mail",
                    MailDBScheme.Mail.PROJECTION_BASIC_DATA,
                    "mailSN = ?",
                    new String[]{Integer.toString(mailSN)},
                    null, null, "receivedTime DESC"
            );
            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }
            return MailBasicData.ofCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Same lookup as loadBasicData with the extension projection; SyncMailBodyTask uses it to
     * return freshly stored body data.
     */
    @Nullable
    public MailExtensionData loadExtensionData(int mailSN) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(
                    "Mail",
                    MailDBScheme.Mail.PROJECTION_EXTENSION_DATA,
                    "mailSN = ?",
                    new String[]{Integer.toString(mailSN)},
                    null, null, "receivedTime DESC"
            );
            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }
            return MailExtensionData.ofCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Changes every row from the given sender, not just one mail, so the setting applies to all
     * mail from that address; true is stored as 1 and false as 0.
     */
    public void updateHideImageProperty(@NonNull String fromAddress, boolean isHideImageProperty) {
        getDatabase().beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("hideImage", isHideImageProperty ? 1 : 0);
            getDatabase().update("Mail", values, "fromAddress = ? ", new String[]{fromAddress});
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public void updateMailStatus(int mailSN, long newMailStatus) {
        try {
            getDatabase().beginTransaction();

            ContentValues values = new ContentValues();
            values.put("status", newMailStatus);
            int update = getDatabase().update("Mail", values, "mailSN = ? ", new String[]{Long.toString(mailSN)});
            // Logs the number of rows changed; zero means no mail with this mailSN exists locally.
            Log.d("StatusUpate", "update = " + update);
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "status update failed.", e);
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Clears originalSN for this one mail by writing an empty string in its place.
     */
    public void removeOriginalMailSN(int mailSN) {
        getDatabase().beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("originalSN", "");
            getDatabase().update("Mail", contentValues, "mailSN = ?", new String[]{Integer.toString(mailSN)});
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase().endTransaction();
        }
    }

}
