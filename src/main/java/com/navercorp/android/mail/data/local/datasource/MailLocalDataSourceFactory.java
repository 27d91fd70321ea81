/*
 * Supplies MailLocalDataSource objects to Dagger: get() fetches a Context from contextProvider and
 * passes it to newInstance, the single place where the constructor is called.
 */
package com.navercorp.android.mail.data.local.datasource;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailLocalDataSourceFactory implements Factory<MailLocalDataSource> {
  /**
   * The provider is kept rather than unwrapped in the constructor, so no Context is requested
   * until the first get(). Per the qualifier metadata, it carries the application Context.
   */
  private final Provider<Context> contextProvider;

  public MailLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static MailLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new MailLocalDataSourceFactory(contextProvider);
  }

  public static MailLocalDataSource newInstance(Context context) {
    return new MailLocalDataSource(context);
  }
}
