/*
 * Produces OldApplicationPreferences objects for Dagger: get() fetches a Context from the stored
 * provider, and newInstance passes it to the OldApplicationPreferences constructor.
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
public final class PreferenceMigrationFactory implements Factory<OldApplicationPreferences> {
  private final Provider<Context> contextProvider;

  public PreferenceMigrationFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The factory's Factory type and return type are OldApplicationPreferences. A new one is built
   * on every call, and the Singleton scope is only recorded as metadata.
   */
  @Override
  public OldApplicationPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static PreferenceMigrationFactory create(Provider<Context> contextProvider) {
    return new PreferenceMigrationFactory(contextProvider);
  }

  public static OldApplicationPreferences newInstance(Context context) {
    return new OldApplicationPreferences(context);
  }
}
