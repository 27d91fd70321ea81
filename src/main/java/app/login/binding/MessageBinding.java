/*
 * Binds the nid_simple_delete_popup_content_view layout, whose ConstraintLayout root holds one
 * AppCompatTextView with id message. With a single view, bind checks it directly, and no labeled
 * block is needed.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView message;

  private MessageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_simple_delete_popup_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    // The id is looked up under this root only, so the same message id used by other layouts does
    // not clash.
    int id = com.navercorp.nid.login.R.id.message;
    AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
    if (message == null) {
      // The message gives the resource name, ending in id/message, rather than the raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new MessageBinding((ConstraintLayout) rootView, message);
  }
}
