package com.navercorp.android.mail.ui.preprocessing;

import androidx.lifecycle.ViewModel;

import c3.d;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@N2.a_2(topLevelClass = InstructionViewModel.class)
public final class PreprocessingModule {

    @D2.h
    @InstallIn(F2.f.class)
    public abstract static class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @D2.a_2
        @d
        @c3.f(InstructionViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(InstructionViewModel instructionViewModel);
    }

    @D2.h
    @InstallIn(F2.b_2.class)
    public static final class EnabledModule {
        private EnabledModule() {
        }

        @D2.i
        @d
        @c3.f(InstructionViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }

    private PreprocessingModule() {
    }
}
