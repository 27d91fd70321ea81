/*
 * A base Application that builds the app-wide Dagger component lazily and injects the
 * application's own fields from it at the start of onCreate. The component manager wraps a
 * supplier that builds DaggerAppComponent around an ApplicationContextModule for this application.
 * generatedComponent returns that component, and inject casts it to AppInjector to inject exactly
 * once.
 */
package com.navercorp.android.mail;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Set before injecting, so a second call to inject does nothing.
     */
    private boolean hasInjected = false;

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent
                            .builder()
                            .applicationContextModule(new ApplicationContextModule(HiltBaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    protected void inject() {
        if (!hasInjected) {
            hasInjected = true;
            ((AppInjector) generatedComponent()).injectNMailApplication((NMailApplication) (UnsafeCasts.unsafeCast(this)));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the injected fields are already set for any later
        // onCreate work.
        inject();
        super.onCreate();
    }
}
