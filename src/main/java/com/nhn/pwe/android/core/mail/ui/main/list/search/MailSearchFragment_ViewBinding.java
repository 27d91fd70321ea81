/*
 * Fills the search fragment's view fields from views looked up by id under its root view, and
 * clears them again on unbind. The constructor must run before the fragment touches any of these
 * fields. Each unbinder instance can be unbound only once.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.ui.main.widgets.layout.RefreshableRelativeLayout;
import com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview.SwipeableListView;

public class MailSearchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; it is null once unbind has run, which is how a second
   * unbind is detected.
   */
  private MailSearchFragment fragment;

  /**
   * Each lookup throws if the id is missing from the view tree or the view has the wrong type, so
   * a layout without these ids fails here rather than later.
   */
  @UiThread
  public MailSearchFragment_ViewBinding(MailSearchFragment fragment, View view) {
    this.fragment = fragment;

    fragment.refreshableRelativeLayout = Utils.findRequiredViewAsType(view, R.id.refreshableContainer, "field 'refreshableRelativeLayout'", RefreshableRelativeLayout.class);
    fragment.mailSearchListView = Utils.findRequiredViewAsType(view, R.id.mailSearchListView, "field 'mailSearchListView'", SwipeableListView.class);
    fragment.mailSearchHistoryView = Utils.findRequiredViewAsType(view, R.id.mailSearchHistoryView, "field 'mailSearchHistoryView'", ListView.class);
    fragment.detailSearchLayout = Utils.findRequiredViewAsType(view, R.id.detailSearchLayout, "field 'detailSearchLayout'", ViewGroup.class);
    fragment.emptyHistoryLayout = Utils.findRequiredViewAsType(view, R.id.emptyHistoryLayout, "field 'emptyHistoryLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, because the fragment only needs it as a View.
    fragment.emptyContentLayer = Utils.findRequiredView(view, R.id.emptyContentLayer, "field 'emptyContentLayer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSearchFragment fragment = this.fragment;
    // The fragment is read into a local and the field is nulled first, so a repeated call throws
    // instead of nulling the fields twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.refreshableRelativeLayout = null;
    fragment.mailSearchListView = null;
    fragment.mailSearchHistoryView = null;
    fragment.detailSearchLayout = null;
    fragment.emptyHistoryLayout = null;
    fragment.emptyContentLayer = null;
  }
}
