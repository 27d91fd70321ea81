/*
 * Gives typed access to the four TextViews of R.layout.nid_delete_popup. The inflate overloads
 * build the views and pass the root to bind. bind finds each required child by id in a fixed order
 * and fails on the first one that is missing, so a binding exists only when all four views were
 * found.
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
 * Binding for R.layout.nid_delete_popup (the account delete confirmation: title, message, positive and negative buttons).
 */
public final class NidDeletePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView message;
  @NonNull
  public final TextView positive;
  @NonNull
  public final TextView negative;

  private NidDeletePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull TextView positive, @NonNull TextView negative) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.positive = positive;
    this.negative = negative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToParent false so its layout params apply to the root.
    // Adding happens through addView only when asked, and asking to attach with a null parent
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.nid_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidDeletePopupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the thrown message names the first missing view. The root cast throws ClassCastException
    // if the layout's root is not a LinearLayout.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }
      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }
      return new NidDeletePopupBinding((LinearLayout) rootView, title, message, positive, negative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
