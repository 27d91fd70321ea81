/*
 * Supplies GlobalPreferences objects to Dagger, building each one from a Context obtained through
 * contextProvider when get() runs.
 */
package com.navercorp.android.mail.data.local.preference.migration;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class GlobalPreferencesFactory implements Factory<GlobalPreferences> {
  private final Provider<Context> contextProvider;

  public GlobalPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call makes a new GlobalPreferences from a freshly requested Context. The Singleton scope
   * in the metadata is not enforced by this method.
   */
  @Override
  public GlobalPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static GlobalPreferencesFactory create(Provider<Context> contextProvider) {
    return new GlobalPreferencesFactory(contextProvider);
  }

  public static GlobalPreferences newInstance(Context context) {
    return new GlobalPreferences(context);
  }
}
