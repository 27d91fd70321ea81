package com.navercorp.android.mail.data.network.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import c3.d;

import dagger.hilt.e;

@D2.h
@N2.a_2(topLevelClass = PendingJobWorker.class)
@e(O2.a_2.class)
public interface PendingJobWorkerFactoryModule {
    /**
     * The string is PendingJobWorker's fully qualified name and must follow a rename or package
     * move.
     */
    @D2.a_2
    @c3.i("com.navercorp.android.mail.data.network.worker.PendingJobWorker")
    @d
    WorkerAssistedFactory<? extends ListenableWorker> bindWorkerFactory(PendingJobWorkerFactory pendingJobWorkerFactory);
}
