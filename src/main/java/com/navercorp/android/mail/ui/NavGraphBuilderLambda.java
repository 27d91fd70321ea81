/*
 * Serves as the builder block for a navigation graph. It implements Function1 over a
 * NavGraphBuilder and, when invoked, forwards sixteen captured values plus that builder to
 * NavGraphComposables.navGraph. The values are fixed at construction, so each invocation passes
 * navGraph the same view models, layout flags and controller.
 */
package com.navercorp.android.mail.ui;

import F3.s;

import androidx.compose.ui.Modifier;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;
import com.navercorp.android.mail.util.WidthSizeClass;

import kotlin.jvm.functions.Function1;

public final class NavGraphBuilderLambda implements Function1 {
   public final MainViewModel mainState;
   public final Modifier modifier;
   /**
    * isWide and isTablet are separate flags that are forwarded independently; neither is derived
    * from windowParams in this class.
    */
   public final boolean isWide;
   public final WidthSizeClass windowParams;
   public final WriteViewModel writeViewModel;
   public final NavigationActions navigator;
   public final SettingsViewModel settingsViewModel;
   public final ToastViewModel settingsTabState;
   public final CategoryViewModel lnbState;
   public final BodyViewModel bodyViewModel;
   public final InstructionViewModel preprocessingState;
   public final boolean isTablet;
   public final SearchViewModel composeState;
   /**
    * Held only to be passed to navGraph as its fourteenth argument; this class never reads it.
    */
   public final s settingsState;
   public final TranslateViewModel translateViewModel;
   public final NavHostController navController;

   /**
    * navGraph receives the fields in this constructor order with the builder added last, so adding
    * or moving a captured value means changing the constructor and the invoke call together.
    */
   public NavGraphBuilderLambda(MainViewModel mainState, Modifier modifier, boolean isWide, WidthSizeClass windowParams, WriteViewModel writeViewModel, NavigationActions navigator, SettingsViewModel settingsViewModel, ToastViewModel settingsTabState, CategoryViewModel lnbState, BodyViewModel bodyViewModel, InstructionViewModel preprocessingState, boolean isTablet, SearchViewModel composeState, s settingsState, TranslateViewModel translateViewModel, NavHostController navController) {
      this.mainState = mainState;
      this.modifier = modifier;
      this.isWide = isWide;
      this.windowParams = windowParams;
      this.writeViewModel = writeViewModel;
      this.navigator = navigator;
      this.settingsViewModel = settingsViewModel;
      this.settingsTabState = settingsTabState;
      this.lnbState = lnbState;
      this.bodyViewModel = bodyViewModel;
      this.preprocessingState = preprocessingState;
      this.isTablet = isTablet;
      this.composeState = composeState;
      this.settingsState = settingsState;
      this.translateViewModel = translateViewModel;
      this.navController = navController;
   }

   /**
    * The argument must be a NavGraphBuilder or the cast throws ClassCastException; navGraph's
    * result is returned directly as the Function1 result.
    */
   @Override
   public final Object invoke(Object builder) {
      return NavGraphComposables.navGraph(this.mainState, this.modifier, this.isWide, this.windowParams, this.writeViewModel, this.navigator, this.settingsViewModel, this.settingsTabState, this.lnbState, this.bodyViewModel, this.preprocessingState, this.isTablet, this.composeState, this.settingsState, this.translateViewModel, this.navController, (NavGraphBuilder)builder);
   }
}
