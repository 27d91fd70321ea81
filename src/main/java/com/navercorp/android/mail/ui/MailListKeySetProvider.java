/*
 * Boolean factory that returns MailListViewModelModule's key-set value, whose map key is
 * ToastViewModel. Each get() boxes that constant afresh.
 */
package com.navercorp.android.mail.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MailListKeySetProvider implements Factory<Boolean> {
    /**
     * Holder idiom: the class loader creates the single instance lazily and exactly once, on first
     * access.
     */
    public static MailListKeySetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static boolean provideKeySet() {
        return MailListViewModelModule.KeySetModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provideKeySet());
    }

    private static final class InstanceHolder {
        private static final MailListKeySetProvider INSTANCE = new MailListKeySetProvider();

        static MailListKeySetProvider getInstance() {
            return INSTANCE;
        }
    }
}
