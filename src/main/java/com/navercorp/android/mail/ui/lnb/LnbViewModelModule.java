package com.navercorp.android.mail.ui.lnb;

import D2.h;
import D2.i;

import androidx.lifecycle.ViewModel;

import c3.d;
import c3.f;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@N2.a_2(topLevelClass = CategoryViewModel.class)
public final class LnbViewModelModule {
  /**
   * Never instantiated; it only holds the nested modules.
   */
  private LnbViewModelModule() {
  }

  // Registers CategoryViewModel in the set of Hilt view model keys.
  @h
  @InstallIn(F2.b_2.class)
  public static final class IsEnabledModule {
    private IsEnabledModule() {
    }

    /**
     * Always returns true, so CategoryViewModel is always in the enabled key set.
     */
    @i
    @d
    @f(CategoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideIsEnabled() {
      return true;
    }
  }

  @h
  @InstallIn(F2.f.class)
  public abstract static class LnbViewModelBindsModule {
    private LnbViewModelBindsModule() {
    }

    /**
     * Binds CategoryViewModel as a ViewModel in the Hilt view model map, keyed by its class.
     */
    @D2.a_2
    @d
    @f(CategoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindLnbViewModel(CategoryViewModel viewModel);
  }
}
