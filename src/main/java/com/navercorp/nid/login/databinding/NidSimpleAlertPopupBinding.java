/*
 * Binds the message and positive TextViews of R.layout.nid_simple_alert_popup. inflate builds the
 * views, and bind looks the two up by id, message first, returning a binding only when both exist.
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
 * Binding for R.layout.nid_simple_alert_popup (a message and its one button).
 */
public final class NidSimpleAlertPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView message;
  @NonNull
  public final TextView positive;

  private NidSimpleAlertPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull TextView positive) {
    this.rootView = rootView;
    this.message = message;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleAlertPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleAlertPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false here lets the parent supply layout params without attaching. addView
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_alert_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleAlertPopupBinding bind(@NonNull View rootView) {
    int id;
    // If message is missing, the search stops at its id and the positive lookup never runs. The
    // thrown NullPointerException names that id. A root that is not a LinearLayout fails the cast
    // below instead.
    missingId: {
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
      return new NidSimpleAlertPopupBinding((LinearLayout) rootView, message, positive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
