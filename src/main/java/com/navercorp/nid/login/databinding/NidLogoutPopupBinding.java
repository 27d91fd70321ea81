/*
 * Holds typed references to the eight views of R.layout.nid_logout_popup: a title, two
 * LinearLayout rows each paired with an ImageView, a TextView message for the remove-id row, and
 * close and OK TextViews. inflate creates the view tree and passes its root to bind. bind resolves
 * every child by id in declaration order and either returns a fully filled binding or throws, so
 * callers never see a null field.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * Typed handles to the views in R.layout.nid_logout_popup (the logout popup: its title, the
 * remove-id and remove-all choices with their check images, the close and OK buttons).
 */
public final class NidLogoutPopupBinding implements ViewBinding {
  /**
   * The layout's root as cast in bind. Every other field is a descendant found by id beneath it.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView nidLogoutPopupTitle;
  /**
   * Both rows are typed as LinearLayout, so the layout must declare them that way or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout nidLogoutPopupViewRemoveId;
  @NonNull
  public final ImageView nidLogoutPopupImageRemoveId;
  @NonNull
  public final TextView nidLogoutPopupCheckboxMessageRemoveId;
  @NonNull
  public final LinearLayout nidLogoutPopupViewRemoveAll;
  @NonNull
  public final ImageView nidLogoutPopupImageRemoveAll;
  @NonNull
  public final TextView nidLogoutPopupButtonClose;
  @NonNull
  public final TextView nidLogoutPopupButtonOk;

  private NidLogoutPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nidLogoutPopupTitle,
      @NonNull LinearLayout nidLogoutPopupViewRemoveId,
      @NonNull ImageView nidLogoutPopupImageRemoveId,
      @NonNull TextView nidLogoutPopupCheckboxMessageRemoveId,
      @NonNull LinearLayout nidLogoutPopupViewRemoveAll,
      @NonNull ImageView nidLogoutPopupImageRemoveAll,
      @NonNull TextView nidLogoutPopupButtonClose,
      @NonNull TextView nidLogoutPopupButtonOk) {
    this.rootView = rootView;
    this.nidLogoutPopupTitle = nidLogoutPopupTitle;
    this.nidLogoutPopupViewRemoveId = nidLogoutPopupViewRemoveId;
    this.nidLogoutPopupImageRemoveId = nidLogoutPopupImageRemoveId;
    this.nidLogoutPopupCheckboxMessageRemoveId = nidLogoutPopupCheckboxMessageRemoveId;
    this.nidLogoutPopupViewRemoveAll = nidLogoutPopupViewRemoveAll;
    this.nidLogoutPopupImageRemoveAll = nidLogoutPopupImageRemoveAll;
    this.nidLogoutPopupButtonClose = nidLogoutPopupButtonClose;
    this.nidLogoutPopupButtonOk = nidLogoutPopupButtonOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to apply to, so the
    // caller must give it layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false here so the parent only supplies layout params. Attachment is
    // done by addView below, which throws NullPointerException if attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.nid_logout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLogoutPopupBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in sequence. The first null breaks out with id still set to the id
    // that failed, e.g. R.id.nid_logout_popup_image_remove_all when the first five views exist.
    missingId: {
      id = R.id.nid_logout_popup_title;
      TextView nidLogoutPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupTitle == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_view_remove_id;
      LinearLayout nidLogoutPopupViewRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupViewRemoveId == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_image_remove_id;
      ImageView nidLogoutPopupImageRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupImageRemoveId == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_checkbox_message_remove_id;
      TextView nidLogoutPopupCheckboxMessageRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupCheckboxMessageRemoveId == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_view_remove_all;
      LinearLayout nidLogoutPopupViewRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupViewRemoveAll == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_image_remove_all;
      ImageView nidLogoutPopupImageRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupImageRemoveAll == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_button_close;
      TextView nidLogoutPopupButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupButtonClose == null) {
        break missingId;
      }
      id = R.id.nid_logout_popup_button_ok;
      TextView nidLogoutPopupButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupButtonOk == null) {
        break missingId;
      }
      // Reached only after all eight lookups succeed. The root cast throws ClassCastException if
      // the layout's root view is not a LinearLayout.
      return new NidLogoutPopupBinding((LinearLayout) rootView, nidLogoutPopupTitle, nidLogoutPopupViewRemoveId, nidLogoutPopupImageRemoveId, nidLogoutPopupCheckboxMessageRemoveId, nidLogoutPopupViewRemoveAll, nidLogoutPopupImageRemoveAll, nidLogoutPopupButtonClose, nidLogoutPopupButtonOk);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
