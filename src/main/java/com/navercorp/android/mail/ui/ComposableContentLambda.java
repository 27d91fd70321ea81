package com.navercorp.android.mail.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;
import com.navercorp.android.mail.util.WidthSizeClass;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content callback. The captured values stay fixed, while the composer and change mask
 * arrive fresh with each invocation.
 */
public final class ComposableContentLambda implements Function2 {
   public final Modifier modifier;
   public final MainViewModel mainState;
   public final CategoryViewModel lnbState;
   public final SettingsViewModel settingsViewModel;
   public final BodyViewModel bodyViewModel;
   public final ToastViewModel settingsTabState;
   public final SearchViewModel writeState;
   public final WriteViewModel writeViewModel;
   public final TranslateViewModel translateViewModel;
   public final InstructionViewModel preprocessingState;
   public final boolean isWide;
   public final NavHostController navController;
   public final WidthSizeClass windowParams;
   public final boolean isTablet;
   public final NavigationActions navigator;
   public final PaneType mainRoute;
   public final Function0 contentLambda;
   public final int flags1;
   public final int flags2;
   public final int flags3;

   /**
    * Twenty values are captured once. A later change in the caller needs a new instance to take
    * effect.
    */
   public ComposableContentLambda(Modifier modifier, MainViewModel mainState, CategoryViewModel lnbState, SettingsViewModel settingsViewModel, BodyViewModel bodyViewModel, ToastViewModel settingsTabState, SearchViewModel writeState, WriteViewModel writeViewModel, TranslateViewModel translateViewModel, InstructionViewModel preprocessingState, boolean isWide, NavHostController navController, WidthSizeClass windowParams, boolean isTablet, NavigationActions navigator, PaneType mainRoute, Function0 contentLambda, int flags1, int flags2, int flags3) {
      this.modifier = modifier;
      this.mainState = mainState;
      this.lnbState = lnbState;
      this.settingsViewModel = settingsViewModel;
      this.bodyViewModel = bodyViewModel;
      this.settingsTabState = settingsTabState;
      this.writeState = writeState;
      this.writeViewModel = writeViewModel;
      this.translateViewModel = translateViewModel;
      this.preprocessingState = preprocessingState;
      this.isWide = isWide;
      this.navController = navController;
      this.windowParams = windowParams;
      this.isTablet = isTablet;
      this.navigator = navigator;
      this.mainRoute = mainRoute;
      this.contentLambda = contentLambda;
      this.flags1 = flags1;
      this.flags2 = flags2;
      this.flags3 = flags3;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // flags1 to flags3 pass through unchanged and must keep their positions, since swapped ints
      // still compile. The change argument must be an Integer; any other type fails at the cast.
      NavGraphKt.NavGraph(this.modifier, this.mainState, this.lnbState, this.settingsViewModel, this.bodyViewModel, this.settingsTabState, this.writeState, this.writeViewModel, this.translateViewModel, this.preprocessingState, this.isWide, this.navController, this.windowParams, this.isTablet, this.navigator, this.mainRoute, this.contentLambda, (Composer)composer, this.flags1, this.flags2, this.flags3);
      return Unit.INSTANCE;
   }
}
