/*
 * Fixes the order of one sync pass over a result list of T: temporary mails are deleted first,
 * then added or updated items are applied, then deletions, and stale mails go last. Because
 * synchronize is final, subclasses supply only the four steps and cannot reorder them.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import java.util.List;

public abstract class BaseSynchronizer<T> implements Synchronizable<T> {
    @Override
    public final void synchronize(SyncInfo syncInfo, long timeStamp, List<T> result) {
        deleteTemporaryMails(syncInfo, timeStamp, result);

        applyAddedOrUpdated(syncInfo, timeStamp, result);
        applyDeleted(syncInfo, timeStamp, result);

        deleteStaleMails(syncInfo, timeStamp, result);
    }

    protected abstract void deleteTemporaryMails(SyncInfo syncInfo, long timestamp, List<T> result);

    protected abstract void applyAddedOrUpdated(SyncInfo syncInfo, long timestamp, List<T> result);

    protected abstract void applyDeleted(SyncInfo syncInfo, long timestamp, List<T> result);

    protected abstract void deleteStaleMails(SyncInfo syncInfo, long timestamp, List<T> result);
}
