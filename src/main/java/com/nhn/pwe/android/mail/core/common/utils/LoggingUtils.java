/*
 * Null-tolerant helpers for log text: the printable form or simple class name of any object, and
 * one debug line listing mail SNs, built from either a list of mails or a mail cursor and written
 * through NLog as "mailSN list : [..]".
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.list.mail.model.MailRawData;

import java.util.List;

public class LoggingUtils {

    private LoggingUtils() {
    }

    public static String toString(Object object) {
        return object == null ? "null" : object.toString();
    }

    public static String getClassName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    /**
     * A null list logs "[]", and a null entry shows as null, so mails with SN 12 followed by a
     * null entry log "mailSN list : [12,null]".
     */
    public static void logMailSNList(String tag, List<? extends MailRawData> mailList) {
        StringBuilder sb = new StringBuilder("mailSN list : [");
        if (mailList != null) {
            for (int i = 0; i < mailList.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(mailList.get(i) == null ? "null" : String.valueOf(mailList.get(i).getMailSN()));
            }
        }
        NLog.d(tag, sb.append(']').toString());
    }

    public static void logMailSNList(String tag, Cursor cursor) {
        StringBuilder sb = new StringBuilder("mailSN list : [");
        if (cursor != null && !cursor.isClosed()) {
            int column = cursor.getColumnIndex(MailDBScheme.Mail.COLUMN_MAIL_SN);
            // The cursor's position is saved here and restored after the walk, so a caller
            // iterating it is not moved; a closed cursor, one without the mailSN column or one
            // with no rows logs "[]".
            int position = cursor.getPosition();
            if (column >= 0 && cursor.moveToFirst()) {
                do {
                    if (!cursor.isFirst()) {
                        sb.append(',');
                    }
                    sb.append(cursor.getInt(column));
                } while (cursor.moveToNext());
            }
            cursor.moveToPosition(position);
        }
        NLog.d(tag, sb.append(']').toString());
    }
}
