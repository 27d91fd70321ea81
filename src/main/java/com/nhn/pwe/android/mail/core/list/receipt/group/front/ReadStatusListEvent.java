package com.nhn.pwe.android.mail.core.list.receipt.group.front;

/**
 * The events of the read-status list, posted through UIEventDispatcher.
 */
public interface ReadStatusListEvent {

    class LoadAndSyncReadStatusListEvent {
    }

    class SyncReadStatusListEvent {
    }

    class LoadMoreReadStatusListEvent {
    }
}
