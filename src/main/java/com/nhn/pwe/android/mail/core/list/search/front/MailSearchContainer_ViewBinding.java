/*
 * ButterKnife view binding for MailSearchContainer: the constructor finds six views inside the
 * source layout and stores them in the container's fields. unbind clears those fields again.
 * ButterKnife's findRequiredView helpers throw if an id is missing or the view has the wrong type,
 * so a layout without one of these ids fails at bind time.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.RefreshableContainer;
import com.nhn.pwe.android.mail.core.common.front.SwipeListView;

public class MailSearchContainer_ViewBinding implements Unbinder {
  private MailSearchContainer target;

  @UiThread
  public MailSearchContainer_ViewBinding(MailSearchContainer target, View source) {
    this.target = target;

    target.refreshableContainer = Utils.findRequiredViewAsType(source, R.id.refreshableContainer, "field 'refreshableContainer'", RefreshableContainer.class);
    target.mailSearchListView = Utils.findRequiredViewAsType(source, R.id.mailSearchListView, "field 'mailSearchListView'", SwipeListView.class);
    target.mailSearchHistoryView = Utils.findRequiredViewAsType(source, R.id.mailSearchHistoryView, "field 'mailSearchHistoryView'", ListView.class);
    target.detailSearchLayout = Utils.findRequiredViewAsType(source, R.id.detailSearchLayout, "field 'detailSearchLayout'", ViewGroup.class);
    target.emptyHistoryLayout = Utils.findRequiredViewAsType(source, R.id.emptyHistoryLayout, "field 'emptyHistoryLayout'", LinearLayout.class);
    // emptyContentLayer is stored as a plain View, so no type check is made on it.
    target.emptyContentLayer = Utils.findRequiredView(source, R.id.emptyContentLayer, "field 'emptyContentLayer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSearchContainer target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableContainer = null;
    target.mailSearchListView = null;
    target.mailSearchHistoryView = null;
    target.detailSearchLayout = null;
    target.emptyHistoryLayout = null;
    target.emptyContentLayer = null;
  }
}
