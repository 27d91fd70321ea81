/*
 * Supplies SendingStatusLocalDataSource objects to Dagger: the stored provider yields a Context on
 * each get(), and newInstance passes it straight to the constructor.
 */
package com.navercorp.android.mail.data.local.datasource;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope and the ApplicationContext qualifier of the Context dependency are recorded
 * as metadata only. get() itself still creates a new object on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SendingStatusLocalDataSourceFactory implements Factory<SendingStatusLocalDataSource> {
  private final Provider<Context> contextProvider;

  public SendingStatusLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SendingStatusLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static SendingStatusLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new SendingStatusLocalDataSourceFactory(contextProvider);
  }

  public static SendingStatusLocalDataSource newInstance(Context context) {
    return new SendingStatusLocalDataSource(context);
  }
}
