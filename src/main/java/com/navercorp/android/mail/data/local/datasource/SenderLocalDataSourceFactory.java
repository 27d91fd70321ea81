/*
 * Builds SenderLocalDataSource objects for Dagger from the application Context named in the
 * qualifier metadata. That Context is fetched through contextProvider on each get() and passed to
 * newInstance.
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
public final class SenderLocalDataSourceFactory implements Factory<SenderLocalDataSource> {
  private final Provider<Context> contextProvider;

  public SenderLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SenderLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static SenderLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new SenderLocalDataSourceFactory(contextProvider);
  }

  /**
   * Static, so the data source can be built from a Context the caller already has, with no Dagger
   * provider involved. get() also routes through this method.
   */
  public static SenderLocalDataSource newInstance(Context context) {
    return new SenderLocalDataSource(context);
  }
}
