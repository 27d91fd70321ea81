/*
 * Implements the list-widget assisted worker factory by passing every create call to a
 * MailListWidgetUpdateWorkerModule, which constructs the worker. The static toProvider and
 * toFactory helpers each wrap one new implementation in an InstanceFactory and return it as a
 * javax.inject or a Dagger provider.
 */
package com.navercorp.android.mail.widget.work.list;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MailListWidgetUpdateWorkerFactoryImpl implements MailListWidgetUpdateWorkerFactory {
    /**
     * The module that constructs workers; it is set once in the constructor and never changed.
     */
    private final MailListWidgetUpdateWorkerModule delegate;

    MailListWidgetUpdateWorkerFactoryImpl(MailListWidgetUpdateWorkerModule delegateFactory) {
        this.delegate = delegateFactory;
    }

    /**
     * Nothing is cached, so each call yields a new worker built from the given context and
     * parameters.
     */
    @Override // androidx.hilt.work.WorkerAssistedFactory
    public MailListWidgetUpdateWorker create(Context appContext, WorkerParameters params) {
        return this.delegate.createWorker(appContext, params);
    }

    /**
     * Each call creates a separate implementation, and the returned provider gives back that same
     * instance on every get.
     */
    public static Provider<MailListWidgetUpdateWorkerFactory> toProvider(MailListWidgetUpdateWorkerModule delegateFactory) {
        return InstanceFactory.create(new MailListWidgetUpdateWorkerFactoryImpl(delegateFactory));
    }

    public static dagger.internal.Provider<MailListWidgetUpdateWorkerFactory> toFactory(MailListWidgetUpdateWorkerModule delegateFactory) {
        return InstanceFactory.create(new MailListWidgetUpdateWorkerFactoryImpl(delegateFactory));
    }
}
