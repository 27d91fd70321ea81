package com.nhn.pwe.android.mail.core.common.base;

import android.database.Cursor;

/**
 * Keeps the cursors of a screen under keys, so that a new cursor can be compared with the one it
 * replaces and all are closed together.
 */
public interface CursorManagable {

    void manageCursor(String key, Cursor cursor);

    boolean isCursorManaged(String key);

    int compareCount(String key, Cursor newCursor);

    void cleanUp();
}
