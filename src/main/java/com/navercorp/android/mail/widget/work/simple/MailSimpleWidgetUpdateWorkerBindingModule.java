/*
 * Registers the simple-widget worker's assisted factory in Hilt's singleton component by adding it
 * to a string-keyed map of worker factories.
 */
package com.navercorp.android.mail.widget.work.simple;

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
@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = MailSimpleWidgetUpdateWorker.class)
public interface MailSimpleWidgetUpdateWorkerBindingModule {
    // The map key is the worker's fully qualified class name written as a literal, so it must be
    // edited if that class is renamed or moved.
    @StringKey("com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker")
    @IntoMap
    @Binds
    WorkerAssistedFactory<? extends ListenableWorker> bindFactory(MailSimpleWidgetUpdateWorkerFactory factory);
}
