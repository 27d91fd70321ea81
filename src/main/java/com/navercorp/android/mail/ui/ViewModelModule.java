package com.navercorp.android.mail.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@N2.a_2(topLevelClass = SearchViewModel.class)
public final class ViewModelModule {
    private ViewModelModule() {
    }

    @D2.h
    @InstallIn(F2.b_2.class)
    public static final class KeySetModule {
        private KeySetModule() {
        }

        @D2.i
        @c3.d
        @c3.f(SearchViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            // Always true. What this method contributes is SearchViewModel's entry in the key set.
            return true;
        }
    }

    @D2.h
    @InstallIn(F2.f.class)
    public static abstract class BindingModule {
        private BindingModule() {
        }

        @D2.a_2
        @c3.d
        @c3.f(SearchViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SearchViewModel searchViewModel);
    }
}
