/*
 * Factory for ToastViewModel, which has no dependencies. Every get() or provide() call constructs
 * a new ToastViewModel, while the factory itself is one shared instance held by InstanceHolder.
 */
package com.navercorp.android.mail.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SimpleViewModelFactory implements Factory<ToastViewModel> {
    public static SimpleViewModelFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ToastViewModel provide() {
        return new ToastViewModel();
    }

    @Override
    public ToastViewModel get() {
        return provide();
    }

    private static final class InstanceHolder {
        private static final SimpleViewModelFactory INSTANCE = new SimpleViewModelFactory();

        static SimpleViewModelFactory getInstance() {
            return INSTANCE;
        }
    }
}
