/*
 * Registers SettingsViewModel with Hilt through two nested modules. BindingModule, installed in
 * the ViewModelComponent, binds the view model into Hilt's ViewModel map under its class key.
 * KeySetModule, installed in the ActivityRetainedComponent, adds the same class to Hilt's
 * view-model key set. Both use LazyClassKey, so the class is keyed by its name rather than by a
 * loaded Class object.
 */
package com.navercorp.android.mail.ui.settings.viewmodel;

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

@OriginatingElement(topLevelClass = SettingsViewModel.class)
public final class SettingsViewModelModule {
    private SettingsViewModelModule() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindingModule {
        private BindingModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(SettingsViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SettingsViewModel settingsViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeySetModule {
        private KeySetModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(SettingsViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideKeySetEnabled() {
            // The entry's presence under the class key is what counts, and the value is the
            // constant true.
            return true;
        }
    }
}
