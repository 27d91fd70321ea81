/*
 * Implements the simple-widget assisted worker factory by passing every create call to a
 * MailSimpleWidgetUpdateWorkerModule, which constructs the worker. The static toProvider and
 * toFactory helpers each wrap one new implementation in an InstanceFactory and return it as a
 * javax.inject or a Dagger provider.
 */
package com.navercorp.android.mail.widget.work.simple;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MailSimpleWidgetUpdateWorkerFactoryImpl implements MailSimpleWidgetUpdateWorkerFactory {
    /**
     * The module that constructs workers; it is set once in the constructor and never changed.
     */
    private final MailSimpleWidgetUpdateWorkerModule delegate;

    MailSimpleWidgetUpdateWorkerFactoryImpl(MailSimpleWidgetUpdateWorkerModule delegateFactory) {
        this.delegate = delegateFactory;
    }

    /**
     * Nothing is cached, so each call yields a new worker built from the given context and
     * parameters.
     */
    @Override // androidx.hilt.work.WorkerAssistedFactory
    public MailSimpleWidgetUpdateWorker create(Context appContext, WorkerParameters params) {
        return this.delegate.createWorker(appContext, params);
    }

    /**
     * Each call creates a separate implementation, and the returned provider gives back that same
     * instance on every get.
     */
    public static Provider<MailSimpleWidgetUpdateWorkerFactory> toProvider(MailSimpleWidgetUpdateWorkerModule delegateFactory) {
        return InstanceFactory.create(new MailSimpleWidgetUpdateWorkerFactoryImpl(delegateFactory));
    }

    public static dagger.internal.Provider<MailSimpleWidgetUpdateWorkerFactory> toFactory(MailSimpleWidgetUpdateWorkerModule delegateFactory) {
        return InstanceFactory.create(new MailSimpleWidgetUpdateWorkerFactoryImpl(delegateFactory));
    }
}
