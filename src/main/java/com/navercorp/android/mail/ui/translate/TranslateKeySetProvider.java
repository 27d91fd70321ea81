/*
 * Supplies the Boolean that TranslateViewModelModule contributes to the Hilt view model key set.
 * get and provideKeySet both return isTranslateEnabled, which returns true.
 */
package com.navercorp.android.mail.ui.translate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TranslateKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static TranslateKeySetProvider create() {
    // The holder class is initialized on first use, so the single shared factory is created lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return TranslateViewModelModule.TranslateViewModelKeyModule.isTranslateEnabled();
  }

  private static final class InstanceHolder {
    private static final TranslateKeySetProvider INSTANCE = new TranslateKeySetProvider();
  }
}
