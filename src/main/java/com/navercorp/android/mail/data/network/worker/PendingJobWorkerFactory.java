package com.navercorp.android.mail.data.network.worker;

import E2.b_2;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Implemented by PendingJobWorkerFactoryImpl, which forwards create to PendingJobWorkerProvider.
 */
@b_2
public interface PendingJobWorkerFactory extends WorkerAssistedFactory<PendingJobWorker> {
}
