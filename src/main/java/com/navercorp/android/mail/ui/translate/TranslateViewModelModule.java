/*
 * Declares two Hilt modules for TranslateViewModel. One puts a true flag into the key-set map,
 * keyed by the view model's class, in the activity-retained component. The other binds the view
 * model itself into the ViewModel map in the view model component.
 */
package com.navercorp.android.mail.ui.translate;

import androidx.lifecycle.ViewModel;

import dagger.multibindings.IntoMap;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = TranslateViewModel.class)
public final class TranslateViewModelModule {
  /**
   * This constructor is private, so the outer class is never instantiated and only its nested
   * modules are used.
   */
  private TranslateViewModelModule() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class TranslateViewModelKeyModule {
    private TranslateViewModelKeyModule() {
    }

    // Registers TranslateViewModel in the Hilt view model key set.
    @dagger.Provides
    @IntoMap
    @dagger.multibindings.LazyClassKey(TranslateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isTranslateEnabled() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @dagger.Binds
    @IntoMap
    @dagger.multibindings.LazyClassKey(TranslateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindTranslateViewModel(TranslateViewModel translateViewModel);
  }
}
