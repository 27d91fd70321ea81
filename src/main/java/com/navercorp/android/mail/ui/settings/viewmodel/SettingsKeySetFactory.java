/*
 * Dagger factory for the Boolean key-set entry of SettingsViewModel. get boxes the result of
 * SettingsViewModelModule.KeySetModule.provideKeySetEnabled, which returns true, and create
 * returns one shared factory.
 */
package com.navercorp.android.mail.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SettingsKeySetFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return Boolean.valueOf(isKeySetEnabled());
    }

    public static SettingsKeySetFactory create() {
        return InstanceHolder.getInstance();
    }

    public static boolean isKeySetEnabled() {
        return SettingsViewModelModule.KeySetModule.provideKeySetEnabled();
    }

    /**
     * Initialized by the JVM on the first getInstance call, so the single factory object is
     * created lazily and only once.
     */
    private static final class InstanceHolder {
        private static final SettingsKeySetFactory instance = new SettingsKeySetFactory();

        private InstanceHolder() {
        }

        static SettingsKeySetFactory getInstance() {
            return instance;
        }
    }
}
