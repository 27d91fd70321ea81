/*
 * Registers WriteViewModel with Hilt in two parts: a binding of the view model into the
 * ViewModelComponent's map under a lazy class key, and an entry under the same key in the
 * ActivityRetainedComponent's key set.
 */
package com.navercorp.android.mail.ui.write.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules that register {@link WriteViewModel} in the view model map.
 */
@dagger.hilt.codegen.OriginatingElement(topLevelClass = WriteViewModel.class)
public final class WriteViewModelModule {

    /**
     * Private constructors here and in both nested modules stop the holders from being
     * instantiated. The abstract binding and the static provider need no instance.
     */
    private WriteViewModelModule() {}

    @dagger.Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        private ViewModelBindingModule() {}

        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(WriteViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(WriteViewModel viewModel);
    }

    @dagger.Module
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ViewModelKeyModule {
        private ViewModelKeyModule() {}

        @dagger.Provides
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(WriteViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // The value is always true; the key it is stored under, not the value, identifies the
            // view model.
            return true;
        }
    }
}
