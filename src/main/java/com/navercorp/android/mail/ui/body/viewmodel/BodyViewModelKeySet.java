/*
 * Supplies, through Dagger's Factory interface, the Boolean entry registered for BodyViewModel in
 * Hilt's view-model key set. Both get() and provideEnabled() read FeatureFlagModule.isEnabled(),
 * which returns true, and create() hands out one shared factory instance.
 */
package com.navercorp.android.mail.ui.body.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BodyViewModelKeySet implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static BodyViewModelKeySet create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provideEnabled() {
    return BodyViewModelModule.FeatureFlagModule.isEnabled();
  }

  /**
   * The holder class is loaded only on its first getInstance() call, so INSTANCE is created once,
   * on first use, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final BodyViewModelKeySet INSTANCE = new BodyViewModelKeySet();

    static BodyViewModelKeySet getInstance() {
      return INSTANCE;
    }
  }
}
