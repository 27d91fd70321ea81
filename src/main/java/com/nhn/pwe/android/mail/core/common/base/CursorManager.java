/*
 * Holds at most one cursor per string key and closes the cursors it drops. Storing a different
 * cursor under an existing key closes the old one, and cleanUp closes them all and empties the
 * map.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;

import java.util.HashMap;
import java.util.Map;

public class CursorManager implements CursorManagable {
    private Map<String, Cursor> managedCursorMap;

    public CursorManager() {
        managedCursorMap = new HashMap<String, Cursor>();
    }

    @Override
    public void manageCursor(String key, Cursor cursor) {
        // Passing the same cursor object again under its own key keeps it open and stored.
        if (managedCursorMap.containsKey(key) && managedCursorMap.get(key) != cursor) {
            MailDBUtil.closeSilently(managedCursorMap.remove(key));
        }
        managedCursorMap.put(key, cursor);
    }

    @Override
    public boolean isCursorManaged(String key) {
        return managedCursorMap.containsKey(key);
    }

    @Override
    public int compareCount(String key, Cursor newCursor) {
        if (!isCursorManaged(key)) {
            return -1;
        }

        // Stored count minus new count: a stored cursor of 10 rows against a new one of 7 gives 3.
        // An unmanaged key returns -1 before either count is read.
        return MailDBUtil.getCount(managedCursorMap.get(key)) - MailDBUtil.getCount(newCursor);
    }

    @Override
    public void cleanUp() {
        for (Cursor c : managedCursorMap.values()) {
            MailDBUtil.closeSilently(c);
        }
        managedCursorMap.clear();
    }
}
