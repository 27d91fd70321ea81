/*
 * Typed handles to the four TextViews ko, en, cn and tw of R.layout.nid_language_popup. inflate
 * builds the views and delegates to bind. bind looks each one up by id in that order and throws on
 * the first missing one, so it never returns a partly filled binding.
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
 * Binding for R.layout.nid_language_popup (the four languages the login screen offers).
 */
public final class NidLanguagePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView ko;
  @NonNull
  public final TextView en;
  @NonNull
  public final TextView cn;
  @NonNull
  public final TextView tw;

  private NidLanguagePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView ko, @NonNull TextView en, @NonNull TextView cn, @NonNull TextView tw) {
    this.rootView = rootView;
    this.ko = ko;
    this.en = en;
    this.cn = cn;
    this.tw = tw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent's layout params shape the root.
    // addView then attaches it only on request, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.nid_language_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLanguagePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ko;
      TextView ko = ViewBindings.findChildViewById(rootView, id);
      if (ko == null) {
        break missingId;
      }
      id = R.id.en;
      TextView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }
      id = R.id.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }
      id = R.id.tw;
      TextView tw = ViewBindings.findChildViewById(rootView, id);
      if (tw == null) {
        break missingId;
      }
      return new NidLanguagePopupBinding((LinearLayout) rootView, ko, en, cn, tw);
    }
    // Reached only through a break, so id is the first id not found, e.g. R.id.cn when ko and en
    // exist. The resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
