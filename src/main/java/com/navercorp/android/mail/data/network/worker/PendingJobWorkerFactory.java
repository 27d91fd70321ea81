/*
 * Assisted factory through which Hilt's WorkManager support creates PendingJobWorker instances.
 */
package com.navercorp.android.mail.data.network.worker;

import dagger.assisted.AssistedFactory;

import androidx.hilt.work.WorkerAssistedFactory;

@AssistedFactory
public interface PendingJobWorkerFactory extends WorkerAssistedFactory<PendingJobWorker> {
}
