/*
 * Turns MailListRouteContent.buildTaskCallback into a Function1 over list items. The navigator,
 * the paging items, the body and translate view models and the main view model are captured once,
 * and each invocation supplies one MailItemForListTask.
 */
package com.navercorp.android.mail.ui;

import mail.task.MailItemForListTask;

import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

import kotlin.jvm.functions.Function1;

public final class MailListLambda implements Function1 {
   public final NavigationActions navigator;
   public final LazyPagingItems pagingItems;
   public final BodyViewModel bodyViewModel;
   public final TranslateViewModel translateViewModel;
   public final MainViewModel mainState;

   public MailListLambda(NavigationActions navigator, LazyPagingItems pagingItems, BodyViewModel bodyViewModel, TranslateViewModel translateViewModel, MainViewModel mainState) {
      this.navigator = navigator;
      this.pagingItems = pagingItems;
      this.bodyViewModel = bodyViewModel;
      this.translateViewModel = translateViewModel;
      this.mainState = mainState;
   }

   /**
    * The item is cast to MailItemForListTask, so any other type throws ClassCastException; the
    * callback's return value is returned unchanged.
    */
   @Override
   public final Object invoke(Object item) {
      return MailListRouteContent.buildTaskCallback(this.navigator, this.pagingItems, this.bodyViewModel, this.translateViewModel, this.mainState, (MailItemForListTask)item);
   }
}
