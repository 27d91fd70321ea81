/*
 * Builds MailListWidgetUpdateWorker instances from a Context and WorkerParameters. The module is a
 * stateless singleton obtained through create, which reads a lazily initialized holder.
 * createWorker delegates to the static newWorker, which constructs a fresh worker on every call.
 */
package com.navercorp.android.mail.widget.work.list;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailListWidgetUpdateWorkerModule {

    /**
     * The holder class loads, and so builds INSTANCE, only on the first create call, and JVM class
     * initialization makes that step thread-safe.
     */
    private static final class MailListWidgetUpdateWorkerModuleHolder {
        private static final MailListWidgetUpdateWorkerModule INSTANCE = new MailListWidgetUpdateWorkerModule();

        static MailListWidgetUpdateWorkerModule get() {
            return INSTANCE;
        }
    }

    public MailListWidgetUpdateWorker createWorker(Context appContext, WorkerParameters params) {
        return newWorker(appContext, params);
    }

    public static MailListWidgetUpdateWorkerModule create() {
        return MailListWidgetUpdateWorkerModuleHolder.get();
    }

    public static MailListWidgetUpdateWorker newWorker(Context appContext, WorkerParameters params) {
        return new MailListWidgetUpdateWorker(appContext, params);
    }
}
