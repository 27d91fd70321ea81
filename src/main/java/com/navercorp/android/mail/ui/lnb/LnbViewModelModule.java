/*
 * Two Dagger modules tie CategoryViewModel into Hilt's view model lookup. One adds a key set entry
 * in ActivityRetainedComponent. The other adds a ViewModel map entry in ViewModelComponent under
 * the same lazily loaded class key.
 */
package com.navercorp.android.mail.ui.lnb;


import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import androidx.lifecycle.ViewModel;


import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(topLevelClass = CategoryViewModel.class)
public final class LnbViewModelModule {
  /**
   * Serves only as a holder for the nested modules; the private constructor stops instances.
   */
  private LnbViewModelModule() {
  }

  // Registers CategoryViewModel in the set of Hilt view model keys.
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class IsEnabledModule {
    private IsEnabledModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideIsEnabled() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class LnbViewModelBindsModule {
    private LnbViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindLnbViewModel(CategoryViewModel viewModel);
  }
}
