/*
 * Declares two Hilt modules for InstructionViewModel. One binds the view model into the ViewModel
 * map, keyed by its class, in the ViewModel component. The other contributes a true entry under
 * the same class key to the key-set map in the activity-retained component. The outer class and
 * both modules have private constructors, so only their annotated methods are used.
 */
package com.navercorp.android.mail.ui.preprocessing;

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

@OriginatingElement(topLevelClass = InstructionViewModel.class)
public final class PreprocessingModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(InstructionViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(InstructionViewModel instructionViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class EnabledModule {
        private EnabledModule() {
        }

        /**
         * KeySetProvider calls this method directly, so changing the returned value also changes
         * what that factory supplies.
         */
        @Provides
        @IntoMap
        @LazyClassKey(InstructionViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }

    private PreprocessingModule() {
    }
}
