/*
 * Packages every argument that NavGraph needs into a Function2 object, so it can be passed as
 * composable content that takes a Composer and a changed mask. The constructor captures the
 * modifier, the view models, the navigation objects, the layout flags and three int masks. invoke
 * forwards them to NavGraphKt.NavGraph unchanged and in the same order, adding only the Composer
 * it receives.
 */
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

public final class ComposableContentLambda implements Function2 {
   public final Modifier modifier;
   public final MainViewModel mainViewModel;
   public final CategoryViewModel lnbViewModel;
   public final SettingsViewModel settingsViewModel;
   public final BodyViewModel bodyViewModel;
   public final ToastViewModel toastViewModel;
   public final SearchViewModel searchViewModel;
   public final WriteViewModel writeViewModel;
   public final TranslateViewModel translateViewModel;
   public final InstructionViewModel instructionViewModel;
   public final boolean isWide;
   public final NavHostController navController;
   public final WidthSizeClass windowParams;
   public final boolean readFromShortCut;
   public final NavigationActions navigationActions;
   public final PaneType paneType;
   public final Function0 onBack;
   /**
    * The three int fields are passed untouched as NavGraph's last three arguments; this class
    * never reads or changes them, so their values come entirely from whoever constructs it.
    */
   public final int flags1;
   public final int flags2;
   public final int flags3;

   /**
    * All fields are final and set only here, so every invocation renders from the same captured
    * values; changing any of them requires a new instance.
    */
   public ComposableContentLambda(Modifier modifier, MainViewModel mainViewModel, CategoryViewModel lnbViewModel, SettingsViewModel settingsViewModel, BodyViewModel bodyViewModel, ToastViewModel toastViewModel, SearchViewModel searchViewModel, WriteViewModel writeViewModel, TranslateViewModel translateViewModel, InstructionViewModel instructionViewModel, boolean isWide, NavHostController navController, WidthSizeClass windowParams, boolean readFromShortCut, NavigationActions navigationActions, PaneType paneType, Function0 onBack, int flags1, int flags2, int flags3) {
      this.modifier = modifier;
      this.mainViewModel = mainViewModel;
      this.lnbViewModel = lnbViewModel;
      this.settingsViewModel = settingsViewModel;
      this.bodyViewModel = bodyViewModel;
      this.toastViewModel = toastViewModel;
      this.searchViewModel = searchViewModel;
      this.writeViewModel = writeViewModel;
      this.translateViewModel = translateViewModel;
      this.instructionViewModel = instructionViewModel;
      this.isWide = isWide;
      this.navController = navController;
      this.windowParams = windowParams;
      this.readFromShortCut = readFromShortCut;
      this.navigationActions = navigationActions;
      this.paneType = paneType;
      this.onBack = onBack;
      this.flags1 = flags1;
      this.flags2 = flags2;
      this.flags3 = flags3;
   }

   /**
    * The first argument must be a Composer, or the cast throws ClassCastException. The second
    * argument is not forwarded: NavGraph receives flags1, flags2 and flags3, which were captured
    * at construction.
    */
   @Override
   public final Object invoke(Object composer, Object changed) {
      NavGraphKt.NavGraph(this.modifier, this.mainViewModel, this.lnbViewModel, this.settingsViewModel, this.bodyViewModel, this.toastViewModel, this.searchViewModel, this.writeViewModel, this.translateViewModel, this.instructionViewModel, this.isWide, this.navController, this.windowParams, this.readFromShortCut, this.navigationActions, this.paneType, this.onBack, (Composer)composer, this.flags1, this.flags2, this.flags3);
      // Returns Unit because the Function2 contract needs an object result, while NavGraph does
      // its work through the Composer.
      return Unit.INSTANCE;
   }
}
