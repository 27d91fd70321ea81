/*
 * Supplies the Boolean key-set entry for InstructionViewModel by delegating to
 * PreprocessingModule.EnabledModule.provideEnabled, which returns true, and boxes that result in
 * get. The factory has no state, so create hands back one shared instance.
 */
package com.navercorp.android.mail.ui.preprocessing;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KeySetProvider implements Factory<Boolean> {

    /**
     * The nested class is initialised on first access, which happens in the first create call, so
     * the shared instance is built once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final KeySetProvider instance = new KeySetProvider();

        static KeySetProvider getInstance() {
            return instance;
        }
    }

    @Override
    public Boolean get() {
        return provideKeySet();
    }

    public static KeySetProvider create() {
        return SingletonHolder.getInstance();
    }

    public static boolean provideKeySet() {
        return PreprocessingModule.EnabledModule.provideEnabled();
    }
}
