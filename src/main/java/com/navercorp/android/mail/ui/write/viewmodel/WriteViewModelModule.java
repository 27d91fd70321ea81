package com.navercorp.android.mail.ui.write.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules that register {@link WriteViewModel} in the view model map.
 */
@N2.a_2(topLevelClass = WriteViewModel.class)
public final class WriteViewModelModule {

    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private WriteViewModelModule() {}

    @D2.h
    @dagger.hilt.e(F2.f.class)
    public abstract static class ViewModelBindingModule {
        private ViewModelBindingModule() {}

        /**
         * Abstract: Dagger supplies the binding of WriteViewModel as a ViewModel from this
         * declaration.
         */
        @D2.a_2
        @c3.d
        @c3.f(WriteViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f
        public abstract ViewModel bindViewModel(WriteViewModel viewModel);
    }

    @D2.h
    @dagger.hilt.e(F2.b_2.class)
    public static final class ViewModelKeyModule {
        private ViewModelKeyModule() {}

        /**
         * Always returns true, which marks the WriteViewModel key as present.
         */
        @D2.i
        @c3.d
        @c3.f(WriteViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f.a_2
        public static boolean provideEnabled() {
            return true;
        }
    }
}
