/*
 * Dagger factory for FilterFolderNameForEntryScreenUseCase, which takes no dependencies, so the
 * factory holds no providers and no state.
 */
package com.navercorp.android.mail.domain.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsFactory implements Factory<FilterFolderNameForEntryScreenUseCase> {
  @Override
  public FilterFolderNameForEntryScreenUseCase get() {
    return newInstance();
  }

  /**
   * Returns the single factory held in InstanceHolder, which is created when that class is first
   * initialized; get still builds a new use case on each call.
   */
  public static SettingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FilterFolderNameForEntryScreenUseCase newInstance() {
    return new FilterFolderNameForEntryScreenUseCase();
  }

  private static final class InstanceHolder {
    private static final SettingsFactory INSTANCE = new SettingsFactory();
  }
}
