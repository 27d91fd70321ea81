/*
 * Implements PendingJobWorkerFactory by forwarding create to
 * PendingJobWorkerProvider.createWorker, which supplies the remaining dependencies. Both static
 * methods wrap a new implementation around the given delegate as an instance provider. They differ
 * only in the Provider type they return.
 */
package com.navercorp.android.mail.data.network.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;


import javax.inject.Provider;

@DaggerGenerated
public final class PendingJobWorkerFactoryImpl implements PendingJobWorkerFactory {
    private final PendingJobWorkerProvider delegateFactory;

    PendingJobWorkerFactoryImpl(PendingJobWorkerProvider delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public PendingJobWorker create(Context appContext, WorkerParameters params) {
        // The context and parameters arrive at run time through the assisted factory, and the
        // delegate fills in every other constructor argument.
        return delegateFactory.createWorker(appContext, params);
    }

    public static Provider<PendingJobWorkerFactory> createFactoryProvider(PendingJobWorkerProvider delegateFactory) {
        return InstanceFactory.create(new PendingJobWorkerFactoryImpl(delegateFactory));
    }

    public static dagger.internal.Provider<PendingJobWorkerFactory> createFactoryInstance(PendingJobWorkerProvider delegateFactory) {
        return InstanceFactory.create(new PendingJobWorkerFactoryImpl(delegateFactory));
    }
}
