/*
 * Dagger factory for the Boolean that puts WriteViewModel in the Hilt view model key set. It holds
 * no state, so one shared instance serves every caller.
 */
package com.navercorp.android.mail.ui.write.viewmodel;

import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HiltViewModelKeySetFactory implements Factory<Boolean> {
    /**
     * The holder class is initialized only when create() first touches it, and that is when the
     * single INSTANCE is created.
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

    @Override
    public Boolean get() {
        return provideKeySetEnabled();
    }
}
