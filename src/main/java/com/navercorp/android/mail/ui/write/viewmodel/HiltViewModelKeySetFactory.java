package com.navercorp.android.mail.ui.write.viewmodel;

import dagger.internal.w_2;
import dagger.internal.x_2;

@dagger.internal.e
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class HiltViewModelKeySetFactory implements dagger.internal.h<Boolean> {
    /**
     * The JVM creates INSTANCE once, when create() first touches this holder.
     */
    private static final class SingletonHolder {
        private static final HiltViewModelKeySetFactory INSTANCE = new HiltViewModelKeySetFactory();

        static HiltViewModelKeySetFactory getInstance() {
            return INSTANCE;
        }
    }

    public static HiltViewModelKeySetFactory create() {
        return SingletonHolder.getInstance();
    }

    public static boolean provideKeySetEnabled() {
        return WriteViewModelModule.ViewModelKeyModule.provideEnabled();
    }

    /**
     * Always returns a boxed true from provideKeySetEnabled.
     */
    @Override
    public Boolean get() {
        return provideKeySetEnabled();
    }
}
