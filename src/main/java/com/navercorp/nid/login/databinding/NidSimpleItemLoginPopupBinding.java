/*
 * Typed access to viewAccount, viewOtn, viewLogout and viewDeleteId of
 * R.layout.nid_simple_item_login_popup. inflate produces the views and passes the root to bind,
 * which resolves the four ids in that order. If any one is missing, bind aborts with a
 * NullPointerException, so a returned binding always carries all four.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * Binding for R.layout.nid_simple_item_login_popup (the menu of the logged-in id that holds a token: account, one-time number, logout, delete).
 */
public final class NidSimpleItemLoginPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView viewAccount;
  @NonNull
  public final TextView viewOtn;
  @NonNull
  public final TextView viewLogout;
  @NonNull
  public final TextView viewDeleteId;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private NidSimpleItemLoginPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView viewAccount, @NonNull TextView viewOtn, @NonNull TextView viewLogout, @NonNull TextView viewDeleteId) {
    this.rootView = rootView;
    this.viewAccount = viewAccount;
    this.viewOtn = viewOtn;
    this.viewLogout = viewLogout;
    this.viewDeleteId = viewDeleteId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params at inflation. Attaching is a separate
    // addView call, which throws NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.nid_simple_item_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break to the shared throw with id holding the
    // failed id, e.g. R.id.viewLogout when only the first two exist.
    missingId: {
      id = R.id.viewAccount;
      TextView viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }
      id = R.id.viewOtn;
      TextView viewOtn = ViewBindings.findChildViewById(rootView, id);
      if (viewOtn == null) {
        break missingId;
      }
      id = R.id.viewLogout;
      TextView viewLogout = ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }
      id = R.id.viewDeleteId;
      TextView viewDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }
      // The root cast fails with ClassCastException if the layout is rooted at anything other than
      // a LinearLayout.
      return new NidSimpleItemLoginPopupBinding((LinearLayout) rootView, viewAccount, viewOtn, viewLogout, viewDeleteId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
