/*
 * Adapts NavSettingsContent.renderSettings to a Function1 that takes an Integer. The settings and
 * toast view models, the context, the navigator and the UI state are captured at construction and
 * passed ahead of the value given at call time.
 */
package com.navercorp.android.mail.ui;

import android.content.Context;

import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsScreenLambda implements Function1 {
   public final SettingsViewModel settingsViewModel;
   public final ToastViewModel toastViewModel;
   public final Context context;
   public final NavigationActions navigator;
   public final State uiState;

   public SettingsScreenLambda(SettingsViewModel settingsViewModel, ToastViewModel toastViewModel, Context context, NavigationActions navigator, State uiState) {
      this.settingsViewModel = settingsViewModel;
      this.toastViewModel = toastViewModel;
      this.context = context;
      this.navigator = navigator;
      this.uiState = uiState;
   }

   /**
    * Casts the argument to Integer, which throws ClassCastException for other types, and returns
    * Unit whatever renderSettings does.
    */
   @Override
   public final Object invoke(Object value) {
      NavSettingsContent.renderSettings(this.settingsViewModel, this.toastViewModel, this.context, this.navigator, this.uiState, (Integer)value);
      return Unit.INSTANCE;
   }
}
