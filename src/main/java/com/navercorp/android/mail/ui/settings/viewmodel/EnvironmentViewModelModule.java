/*
 * Holds two Hilt modules for SettingFontSizeViewModel. BindingModule, installed in the
 * ViewModelComponent, puts the view model into Hilt's ViewModel map under its class key.
 * KeySetModule, installed in the ActivityRetainedComponent, adds the same class to Hilt's
 * view-model key set, which Hilt consults when it creates view models through its factory.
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

@OriginatingElement(topLevelClass = SettingFontSizeViewModel.class)
public final class EnvironmentViewModelModule {

    private EnvironmentViewModelModule() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindingModule {
        private BindingModule() {
        }

        /**
         * Abstract binding: Dagger generates the code that returns the injected
         * SettingFontSizeViewModel as a ViewModel.
         */
        @Binds
        @IntoMap
        @LazyClassKey(SettingFontSizeViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SettingFontSizeViewModel settingFontSizeViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeySetModule {
        private KeySetModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(SettingFontSizeViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideKeySetEnabled() {
            // For the key set, only the class key matters, and the value is the constant true.
            return true;
        }
    }
}
