/*
 * Binds the nid_logout_popup layout, a FrameLayout root with nine views: a close ImageView, an OK
 * Button, three TextViews, two more ImageViews and two LinearLayouts. inflate turns the layout
 * into a view tree and hands the root to bind, which fetches the nine views in declaration order.
 * Only when all nine are present does bind call the private constructor. Otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogoutPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The close control is an ImageView, not a Button; only the OK control is a Button.
   */
  @NonNull
  public final ImageView nidLogoutPopupButtonClose;

  @NonNull
  public final Button nidLogoutPopupButtonOk;

  @NonNull
  public final TextView nidLogoutPopupCheckboxMessageRemoveId;

  @NonNull
  public final TextView nidLogoutPopupDescription;

  @NonNull
  public final ImageView nidLogoutPopupImageRemoveAll;

  @NonNull
  public final ImageView nidLogoutPopupImageRemoveId;

  @NonNull
  public final TextView nidLogoutPopupTitle;

  @NonNull
  public final LinearLayout nidLogoutPopupViewRemoveAll;

  @NonNull
  public final LinearLayout nidLogoutPopupViewRemoveId;

  /**
   * Private and called only after bind has found every view, so each field is set once to a
   * non-null value.
   */
  private LogoutPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView nidLogoutPopupButtonClose, @NonNull Button nidLogoutPopupButtonOk,
      @NonNull TextView nidLogoutPopupCheckboxMessageRemoveId,
      @NonNull TextView nidLogoutPopupDescription,
      @NonNull ImageView nidLogoutPopupImageRemoveAll, @NonNull ImageView nidLogoutPopupImageRemoveId,
      @NonNull TextView nidLogoutPopupTitle, @NonNull LinearLayout nidLogoutPopupViewRemoveAll,
      @NonNull LinearLayout nidLogoutPopupViewRemoveId) {
    this.rootView = rootView;
    this.nidLogoutPopupButtonClose = nidLogoutPopupButtonClose;
    this.nidLogoutPopupButtonOk = nidLogoutPopupButtonOk;
    this.nidLogoutPopupCheckboxMessageRemoveId = nidLogoutPopupCheckboxMessageRemoveId;
    this.nidLogoutPopupDescription = nidLogoutPopupDescription;
    this.nidLogoutPopupImageRemoveAll = nidLogoutPopupImageRemoveAll;
    this.nidLogoutPopupImageRemoveId = nidLogoutPopupImageRemoveId;
    this.nidLogoutPopupTitle = nidLogoutPopupTitle;
    this.nidLogoutPopupViewRemoveAll = nidLogoutPopupViewRemoveAll;
    this.nidLogoutPopupViewRemoveId = nidLogoutPopupViewRemoveId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the popup's own root. Attaching, if asked,
    // is done by addView below and requires a non-null parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_logout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutPopupBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    // If nidLogoutPopupTitle is the first missing view, the six lookups before it succeeded, the
    // two after it never run, and the message names nid_logout_popup_title.
    missingId: {
      id = com.navercorp.nid.login.R.id.nid_logout_popup_button_close;
      ImageView nidLogoutPopupButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupButtonClose == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_button_ok;
      // The assignment casts to Button, so a view with this id of any other type throws
      // ClassCastException before the null check.
      Button nidLogoutPopupButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupButtonOk == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_checkbox_message_remove_id;
      TextView nidLogoutPopupCheckboxMessageRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupCheckboxMessageRemoveId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_description;
      TextView nidLogoutPopupDescription = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupDescription == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_image_remove_all;
      ImageView nidLogoutPopupImageRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupImageRemoveAll == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_image_remove_id;
      ImageView nidLogoutPopupImageRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupImageRemoveId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_title;
      TextView nidLogoutPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupTitle == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_view_remove_all;
      LinearLayout nidLogoutPopupViewRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupViewRemoveAll == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_logout_popup_view_remove_id;
      LinearLayout nidLogoutPopupViewRemoveId = ViewBindings.findChildViewById(rootView, id);
      if (nidLogoutPopupViewRemoveId == null) {
        break missingId;
      }

      // The FrameLayout cast is the last check; a root of another type fails here even after all
      // nine lookups succeed.
      return new LogoutPopupBinding((FrameLayout) rootView, nidLogoutPopupButtonClose,
          nidLogoutPopupButtonOk, nidLogoutPopupCheckboxMessageRemoveId, nidLogoutPopupDescription,
          nidLogoutPopupImageRemoveAll, nidLogoutPopupImageRemoveId, nidLogoutPopupTitle,
          nidLogoutPopupViewRemoveAll, nidLogoutPopupViewRemoveId);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // can itself throw if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
