/*
 * Declares MainViewModel to Hilt in two places. KeySetModule adds its class key to the key set in
 * the activity-retained component, and BindingModule binds MainViewModel into the ViewModel map of
 * the view-model component. The two entries share one class key and belong together, and
 * ThreadKeySetProvider reads the key-set value.
 */
package com.navercorp.android.mail.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = MainViewModel.class)
public final class ThreadViewModelModule {
    private ThreadViewModelModule() {
    }

    @dagger.Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeySetModule {
        private KeySetModule() {
        }

        @dagger.Provides
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(MainViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            // Always true. What this method contributes is MainViewModel's entry in the key set.
            return true;
        }
    }

    @dagger.Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class BindingModule {
        private BindingModule() {
        }

        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(MainViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(MainViewModel mailViewModel);
    }
}
