/*
 * Wraps LNBPopupContent.invokeFolderSelect as a one-argument Function1 that carries the same five
 * captured values as ListStateInvoker and adds an Integer given at call time.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.lnb.CategoryViewModel;

import kotlin.jvm.functions.Function1;

public final class ListStateLambda implements Function1 {
   public final CategoryViewModel lnbState;
   public final LazyListState listState;
   public final MainViewModel viewModel;
   public final NavigationActions navigator;
   public final MutableState searchQuery;

   public ListStateLambda(CategoryViewModel lnbState, LazyListState listState, MainViewModel viewModel, NavigationActions navigator, MutableState searchQuery) {
      this.lnbState = lnbState;
      this.listState = listState;
      this.viewModel = viewModel;
      this.navigator = navigator;
      this.searchQuery = searchQuery;
   }

   /**
    * value must be an Integer or null, otherwise the cast throws ClassCastException; whatever
    * invokeFolderSelect returns is passed back to the caller.
    */
   @Override
   public final Object invoke(Object value) {
      return LNBPopupContent.invokeFolderSelect(this.lnbState, this.listState, this.viewModel, this.navigator, this.searchQuery, (Integer)value);
   }
}
