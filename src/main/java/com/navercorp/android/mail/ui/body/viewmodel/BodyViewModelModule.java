/*
 * Registers BodyViewModel with Hilt through two nested Dagger modules. BodyViewModelBinding is
 * installed in ViewModelComponent and binds the view model into the map of ViewModel instances,
 * under a lazy class key. FeatureFlagModule is installed in ActivityRetainedComponent and puts a
 * true entry under the same class key into the key set.
 */
package com.navercorp.android.mail.ui.body.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = BodyViewModel.class
)
public final class BodyViewModelModule {
  /**
   * Private constructor: the outer class only groups the two nested modules and is never
   * instantiated.
   */
  private BodyViewModelModule() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BodyViewModelBinding {
    private BodyViewModelBinding() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BodyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(BodyViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class FeatureFlagModule {
    private FeatureFlagModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BodyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // Constant true, so the class key is always present in the key set;
      // BodyViewModelKeySet.provideEnabled returns this same value.
      return true;
    }
  }
}
