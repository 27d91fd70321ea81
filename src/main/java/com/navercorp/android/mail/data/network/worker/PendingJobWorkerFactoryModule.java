/*
 * Registers PendingJobWorkerFactory in the singleton component's map of worker factories, keyed by
 * PendingJobWorker's fully qualified class name.
 */
package com.navercorp.android.mail.data.network.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@OriginatingElement(topLevelClass = PendingJobWorker.class)
@InstallIn(SingletonComponent.class)
public interface PendingJobWorkerFactoryModule {
    /**
     * The string key must equal the worker class name used to look up a factory in this map. If it
     * does not, the lookup finds nothing and no PendingJobWorker is built through this factory.
     */
    @Binds
    @StringKey("com.navercorp.android.mail.data.network.worker.PendingJobWorker")
    @IntoMap
    WorkerAssistedFactory<? extends ListenableWorker> bindWorkerFactory(PendingJobWorkerFactory pendingJobWorkerFactory);
}
