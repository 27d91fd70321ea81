package com.nhn.pwe.android.mail.core.common.service.sync;

import java.util.List;

/**
 * Applies one server result for the range of a SyncInfo to the local store.
 */
public interface Synchronizable<T> {

    void synchronize(SyncInfo syncInfo, long timeStamp, List<T> result);
}
