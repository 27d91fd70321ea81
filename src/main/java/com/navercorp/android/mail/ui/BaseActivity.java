/*
 * Abstract activity base that performs Hilt field injection and owns the per-activity component.
 * Each constructor registers a context callback that calls inject() once. inject() gets the
 * component through componentManager(), which builds the ActivityComponentManager lazily under
 * double-checked locking, and passes this activity, cast to MainActivity, to
 * MainActivity_GeneratedInjector. onCreate then fetches the SavedStateHandleHolder when the
 * Application is a GeneratedComponentManager, and onDestroy clears it.
 */
package com.navercorp.android.mail.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check of componentManager()
     * also sees the fully built manager.
     */
    private volatile ActivityComponentManager activityComponent;
    private SavedStateHandleHolder componentManager;
    /**
     * Guards only the creation of activityComponent. It is final and set in both constructors
     * before any listener can run.
     */
    private final Object componentLock;
    /**
     * False until inject() first runs and never reset afterwards.
     */
    private boolean injected;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
        this.componentLock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    private void registerContextListener() {
        // Registered in the constructor so the listener is in place before onCreate dispatches
        // context availability.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseActivity.this.inject();
            }
        });
    }

    /**
     * When the Application is not a GeneratedComponentManager, componentManager stays null. onDestroy checks for that
     * case.
     */
    private void initComponentManager() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.componentManager = this.componentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports isInvalid(). Otherwise the holder is
            // left as it is.
            if (this.componentManager.isInvalid()) {
                this.componentManager.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory resolves view models that Hilt manages and falls back to the
        // ComponentActivity default for all others.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.activityComponent == null) {
            synchronized (this.componentLock) {
                // Second check under the lock, so two threads that both saw null create only one
                // manager.
                if (this.activityComponent == null) {
                    this.activityComponent = this.createComponentManager();
                }
            }
        }

        return this.activityComponent;
    }

    /**
     * Overridable hook that componentManager() calls at most once per activity, under
     * componentLock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the injector call below, so a repeated callback injects at
            // most once. The concrete activity must be a MainActivity, since injectMainActivity
            // takes one.
            this.injected = true;
            ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
        }

    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Calling super first dispatches the context callback, so fields are injected before the
        // SavedStateHandleHolder is set up.
        super.onCreate(savedInstanceState);
        this.initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.componentManager != null) {
            this.componentManager.clear();
        }

    }
}
