/*
 * Builds MailSimpleWidgetUpdateWorker instances from a Context and WorkerParameters. The module is
 * a stateless singleton obtained through create, which reads a lazily initialized holder.
 * createWorker delegates to the static newWorker, which constructs a fresh worker on every call.
 */
package com.navercorp.android.mail.widget.work.simple;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailSimpleWidgetUpdateWorkerModule {

    /**
     * The holder class loads, and so builds INSTANCE, only on the first create call, and JVM class
     * initialization makes that step thread-safe.
     */
    private static final class MailSimpleWidgetUpdateWorkerModuleHolder {
        private static final MailSimpleWidgetUpdateWorkerModule INSTANCE = new MailSimpleWidgetUpdateWorkerModule();

        static MailSimpleWidgetUpdateWorkerModule get() {
            return INSTANCE;
        }
    }

    public MailSimpleWidgetUpdateWorker createWorker(Context appContext, WorkerParameters params) {
        return newWorker(appContext, params);
    }

    public static MailSimpleWidgetUpdateWorkerModule create() {
        return MailSimpleWidgetUpdateWorkerModuleHolder.get();
    }

    public static MailSimpleWidgetUpdateWorker newWorker(Context appContext, WorkerParameters params) {
        return new MailSimpleWidgetUpdateWorker(appContext, params);
    }
}
