/*
 * A base cursor adapter that rewinds its cursor before each change notification. It also gives
 * subclasses postEvent, which sends any object through the shared UI event dispatcher.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;

import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;

public abstract class MailResourceCursorAdapter extends ResourceCursorAdapter {

    public MailResourceCursorAdapter(final Context context, final int layout, final Cursor c, final boolean autoRequery) {
        super(context, layout, c, autoRequery);
    }

    public MailResourceCursorAdapter(final Context context, final int layout, final Cursor c, final int flags) {
        super(context, layout, c, flags);
    }

    @Override
    public void notifyDataSetChanged() {
        Cursor cursor = getCursor();
        if (cursor != null) {
            // Position -1 is before the first row, so code that later walks the cursor with
            // moveToNext starts at row 0. A null cursor is skipped.
            cursor.moveToPosition(-1);
        }

        super.notifyDataSetChanged();
    }

    protected void postEvent(final Object event) {
        UIEventDispatcher.getInstance().post(event);
    }
}
