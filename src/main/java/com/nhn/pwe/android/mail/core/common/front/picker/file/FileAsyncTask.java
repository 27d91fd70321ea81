package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Base AsyncTask for file-picker work that holds its callbacks only through a WeakReference. A
 * pending task therefore does not keep the callback owner reachable. getCallbacks substitutes
 * StorageServiceCallbacks.EMPTY once the referent is gone, so subclasses never receive null.
 */
public abstract class FileAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<StorageServiceCallbacks> weakStorageServiceCallbacks;

    public FileAsyncTask(StorageServiceCallbacks callbacks) {
        this.weakStorageServiceCallbacks = new WeakReference<StorageServiceCallbacks>(callbacks);
    }

    protected StorageServiceCallbacks getCallbacks() {
        StorageServiceCallbacks callbacks = weakStorageServiceCallbacks.get();
        if (callbacks != null) {
            return callbacks;
        }

        return StorageServiceCallbacks.EMPTY;
    }
}
