/*
 * Dagger factory for the Boolean key-set entry of SettingFontSizeViewModel. get boxes the result
 * of EnvironmentViewModelModule.KeySetModule.provideKeySetEnabled, which returns true, and create
 * hands out one shared factory object.
 */
package com.navercorp.android.mail.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EnvironmentKeySetFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return Boolean.valueOf(isKeySetEnabled());
    }

    public static EnvironmentKeySetFactory create() {
        return InstanceHolder.getInstance();
    }

    public static boolean isKeySetEnabled() {
        return EnvironmentViewModelModule.KeySetModule.provideKeySetEnabled();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the shared factory
     * is created lazily and only once.
     */
    private static final class InstanceHolder {
        private static final EnvironmentKeySetFactory instance = new EnvironmentKeySetFactory();

        private InstanceHolder() {
        }

        static EnvironmentKeySetFactory getInstance() {
            return instance;
        }
    }
}
