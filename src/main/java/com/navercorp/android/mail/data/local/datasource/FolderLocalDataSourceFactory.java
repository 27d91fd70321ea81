/*
 * Creates FolderLocalDataSource objects for Dagger. Each get() resolves the Context through the
 * stored provider and routes construction through the static newInstance.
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
public final class FolderLocalDataSourceFactory implements Factory<FolderLocalDataSource> {
  private final Provider<Context> contextProvider;

  public FolderLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  /**
   * create and the public constructor are equivalent. newInstance lets a caller that already holds
   * a Context build the data source without going through any provider.
   */
  public static FolderLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new FolderLocalDataSourceFactory(contextProvider);
  }

  public static FolderLocalDataSource newInstance(Context context) {
    return new FolderLocalDataSource(context);
  }
}
