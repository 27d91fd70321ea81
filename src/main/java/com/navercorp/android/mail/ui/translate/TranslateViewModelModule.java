package com.navercorp.android.mail.ui.translate;

import androidx.lifecycle.ViewModel;

import c3.d;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * Holds only static and abstract binding declarations. The private constructor stops
 * instantiation.
 */
@N2.a_2(topLevelClass = TranslateViewModel.class)
public final class TranslateViewModelModule {
  private TranslateViewModelModule() {
  }

  @D2.h
  @InstallIn(F2.b_2.class)
  public static final class TranslateViewModelKeyModule {
    private TranslateViewModelKeyModule() {
    }

    // Registers TranslateViewModel in the Hilt view model key set.
    @D2.i
    @d
    @c3.f(TranslateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isTranslateEnabled() {
      // Always true. TranslateKeySetProvider reads it through this method.
      return true;
    }
  }

  @D2.h
  @InstallIn(F2.f.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TranslateViewModel as a ViewModel in the HiltViewModelMap, keyed by its class.
     */
    @D2.a_2
    @d
    @c3.f(TranslateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindTranslateViewModel(TranslateViewModel translateViewModel);
  }
}
