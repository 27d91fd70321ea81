/*
 * Supplies TrackCustomNdsUseCase instances to Dagger by taking a Context and an AppPreferences
 * from two providers and passing them to the use case constructor. The QualifierMetadata names the
 * Hilt ApplicationContext qualifier, so the Context supplied here is the application context
 * rather than an activity's.
 */
package com.navercorp.android.mail.domain;

import android.content.Context;

import app.account.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ContextPreferencesFactory implements Factory<TrackCustomNdsUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ContextPreferencesFactory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Reads each provider once per call and builds a new use case every time; nothing is cached
   * between calls.
   */
  @Override
  public TrackCustomNdsUseCase get() {
    return newInstance(contextProvider.get(), appPreferencesProvider.get());
  }

  public static ContextPreferencesFactory create(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ContextPreferencesFactory(contextProvider, appPreferencesProvider);
  }

  /**
   * Builds the use case directly, without the providers, for callers that already hold both
   * dependencies.
   */
  public static TrackCustomNdsUseCase newInstance(Context context, AppPreferences appPreferences) {
    return new TrackCustomNdsUseCase(context, appPreferences);
  }
}
