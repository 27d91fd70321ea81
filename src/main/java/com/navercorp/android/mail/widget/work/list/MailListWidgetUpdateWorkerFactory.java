/*
 * Declares an assisted factory that builds list-widget update workers from a Context and
 * WorkerParameters through the inherited create method.
 */
package com.navercorp.android.mail.widget.work.list;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface MailListWidgetUpdateWorkerFactory extends WorkerAssistedFactory<MailListWidgetUpdateWorker> {

}
