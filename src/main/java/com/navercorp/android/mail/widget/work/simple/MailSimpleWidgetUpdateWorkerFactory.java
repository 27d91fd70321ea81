/*
 * Declares an assisted factory that builds simple-widget update workers from a Context and
 * WorkerParameters through the inherited create method.
 */
package com.navercorp.android.mail.widget.work.simple;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface MailSimpleWidgetUpdateWorkerFactory extends WorkerAssistedFactory<MailSimpleWidgetUpdateWorker> {

}
