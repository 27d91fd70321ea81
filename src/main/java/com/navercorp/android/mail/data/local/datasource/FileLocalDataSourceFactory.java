/*
 * Builds FileLocalDataSource objects for Dagger from an injected Context: get() pulls a Context
 * from the stored provider and hands it to newInstance.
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
public final class FileLocalDataSourceFactory implements Factory<FileLocalDataSource> {
  private final Provider<Context> contextProvider;

  public FileLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Creates a fresh FileLocalDataSource on every call. The Singleton scope is only recorded as
   * metadata here, so keeping one shared instance is not done by this method.
   */
  @Override
  public FileLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static FileLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new FileLocalDataSourceFactory(contextProvider);
  }

  public static FileLocalDataSource newInstance(Context context) {
    return new FileLocalDataSource(context);
  }
}
