/*
 * Typed handles to viewAccount, viewOtn and viewLogout in
 * R.layout.nid_simple_item_non_token_popup. inflate creates the views, and bind looks the three up
 * by id in that order. bind returns a binding only when all three exist, and otherwise throws a
 * NullPointerException naming the first missing one.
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
 * Binding for R.layout.nid_simple_item_non_token_popup (the menu of the logged-in id without a token: account, one-time number, logout).
 */
public final class NidSimpleItemNonTokenPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView viewAccount;
  @NonNull
  public final TextView viewOtn;
  @NonNull
  public final TextView viewLogout;

  private NidSimpleItemNonTokenPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView viewAccount, @NonNull TextView viewOtn, @NonNull TextView viewLogout) {
    this.rootView = rootView;
    this.viewAccount = viewAccount;
    this.viewOtn = viewOtn;
    this.viewLogout = viewLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and attaching through addView keeps the parent's layout
    // params while putting off attachment. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.nid_simple_item_non_token_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup, e.g. R.id.viewOtn when viewAccount exists but
    // viewOtn does not, and the later lookups are skipped.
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
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new NidSimpleItemNonTokenPopupBinding((LinearLayout) rootView, viewAccount, viewOtn, viewLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
