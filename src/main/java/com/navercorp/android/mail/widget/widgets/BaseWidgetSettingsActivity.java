/*
 * Base activity that wires Hilt injection into the widget settings screen. Construction registers
 * a context listener, and that listener injects the subclass exactly once through the
 * WidgetSettingsActivityInjector entry point. The component manager is created lazily under
 * double-checked locking and is shared by generatedComponent and initComponentManager. onCreate
 * attaches the saved-state holder when the application hosts a generated component, and onDestroy
 * clears that holder.
 */
package com.navercorp.android.mail.widget.widgets;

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

public abstract class BaseWidgetSettingsActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so a thread that sees a non-null value from the unlocked check also sees a fully
   * built manager.
   */
  private volatile ActivityComponentManager generatedComponentManager;

  private final Object componentLock = new Object();

  /**
   * Set before injection starts, so later context callbacks do not inject a second time.
   */
  private boolean injected = false;

  /**
   * Both constructors register the listener, so injection happens whichever one a subclass calls.
   */
  BaseWidgetSettingsActivity() {
    registerInjectionListener();
  }

  BaseWidgetSettingsActivity(int contentLayoutId) {
    super(contentLayoutId);
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Checked once without the lock for speed and again inside it, so two threads cannot each
    // create a manager.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = createComponentManager();
        }
      }
    }
    return generatedComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Wraps the default factory so Hilt can supply view models for this activity, with the framework
   * factory as fallback.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Skipped when the application is not a generated component, leaving savedStateHandleHolder null
   * for onDestroy to check.
   */
  private void initComponentManager() {
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      this.savedStateHandleHolder = savedStateHandleHolder;
      // Extras are supplied only when the holder reports itself invalid.
      if (this.savedStateHandleHolder.isInvalid()) {
        this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * The cast requires this object to be a WidgetSettingsActivity; the injector declares no other
   * target.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((WidgetSettingsActivityInjector) generatedComponent()).inject(UnsafeCasts.<WidgetSettingsActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
    // Null when initComponentManager skipped setup.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
