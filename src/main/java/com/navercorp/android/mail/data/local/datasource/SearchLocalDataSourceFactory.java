/*
 * Provides SearchLocalDataSource objects through Dagger, taking the Context from its provider at
 * each get() and delegating construction to newInstance.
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
public final class SearchLocalDataSourceFactory implements Factory<SearchLocalDataSource> {
  private final Provider<Context> contextProvider;

  public SearchLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a new SearchLocalDataSource on every call. If contextProvider.get() throws, the
   * exception propagates and no data source is built. Keeping a single instance is not done here.
   */
  @Override
  public SearchLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static SearchLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new SearchLocalDataSourceFactory(contextProvider);
  }

  public static SearchLocalDataSource newInstance(Context context) {
    return new SearchLocalDataSource(context);
  }
}
