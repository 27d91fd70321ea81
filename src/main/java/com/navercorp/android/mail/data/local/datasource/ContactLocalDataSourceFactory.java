/*
 * Supplies ContactLocalDataSource objects to Dagger: the factory holds a Context provider, and
 * each get() asks it for a Context and passes that to newInstance, which calls the constructor.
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
public final class ContactLocalDataSourceFactory implements Factory<ContactLocalDataSource> {
  /**
   * Per the qualifier metadata above, this provider carries the application Context. It is asked
   * for a Context on each get(), not once when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public ContactLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static ContactLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new ContactLocalDataSourceFactory(contextProvider);
  }

  public static ContactLocalDataSource newInstance(Context context) {
    return new ContactLocalDataSource(context);
  }
}
