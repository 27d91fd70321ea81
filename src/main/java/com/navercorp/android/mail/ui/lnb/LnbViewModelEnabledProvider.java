/*
 * Dagger factory for a Boolean, which is the value of IsEnabledModule.provideIsEnabled and
 * currently true. It has no dependencies, so every call to create shares one instance.
 */
package com.navercorp.android.mail.ui.lnb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LnbViewModelEnabledProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static LnbViewModelEnabledProvider create() {
    return InstanceHolder.instance();
  }

  public static boolean provideEnabled() {
    return LnbViewModelModule.IsEnabledModule.provideIsEnabled();
  }

  /**
   * The holder class is initialized only on first use, so the shared instance is created when
   * create first runs.
   */
  private static final class InstanceHolder {
    private static final LnbViewModelEnabledProvider INSTANCE = new LnbViewModelEnabledProvider();

    static LnbViewModelEnabledProvider instance() {
      return INSTANCE;
    }
  }
}
