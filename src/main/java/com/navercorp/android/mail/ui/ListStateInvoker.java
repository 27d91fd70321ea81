/*
 * Adapts LNBPopupContent.invokeSelectSender to a three-argument Function3. It captures the
 * category view model, the list state, the main view model, the navigator and the search query
 * state, and on invoke passes them ahead of the three arguments given at call time.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.lnb.CategoryViewModel;

import kotlin.jvm.functions.Function3;

public final class ListStateInvoker implements Function3 {
   public final CategoryViewModel lnbState;
   public final LazyListState listState;
   public final MainViewModel viewModel;
   public final NavigationActions navigator;
   public final MutableState searchQuery;

   public ListStateInvoker(CategoryViewModel lnbState, LazyListState listState, MainViewModel viewModel, NavigationActions navigator, MutableState searchQuery) {
      this.lnbState = lnbState;
      this.listState = listState;
      this.viewModel = viewModel;
      this.navigator = navigator;
      this.searchQuery = searchQuery;
   }

   /**
    * Casts the arguments to String, String and Integer in that order, so other types throw
    * ClassCastException; the helper's result is returned as is.
    */
   @Override
   public final Object invoke(Object first, Object second, Object third) {
      return LNBPopupContent.invokeSelectSender(this.lnbState, this.listState, this.viewModel, this.navigator, this.searchQuery, (String)first, (String)second, (Integer)third);
   }
}
