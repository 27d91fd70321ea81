/*
 * Binds three TextViews of the nid_view_found_and_join layout to final fields of a binding whose
 * root is a LinearLayout. inflate builds the layout and passes its root to bind, and bind can also
 * be used alone on an already-inflated tree. Lookups run in a fixed order and stop at the first
 * missing view, which aborts construction with an exception.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FindAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotId;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotPw;

  @NonNull
  public final TextView nidViewFoundAndJoinSignUp;

  private FindAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nidViewFoundAndJoinForgotId,
      @NonNull TextView nidViewFoundAndJoinForgotPw, @NonNull TextView nidViewFoundAndJoinSignUp) {
    this.rootView = rootView;
    this.nidViewFoundAndJoinForgotId = nidViewFoundAndJoinForgotId;
    this.nidViewFoundAndJoinForgotPw = nidViewFoundAndJoinForgotPw;
    this.nidViewFoundAndJoinSignUp = nidViewFoundAndJoinSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_view_found_and_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each failed lookup into a jump to the shared error path after it;
    // only falling through every check reaches the return.
    missingId: {
      id = com.navercorp.nid.login.R.id.nid_view_found_and_join_forgot_id;
      TextView nidViewFoundAndJoinForgotId = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_view_found_and_join_forgot_pw;
      TextView nidViewFoundAndJoinForgotPw = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotPw == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.nid_view_found_and_join_sign_up;
      TextView nidViewFoundAndJoinSignUp = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinSignUp == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; bind on a view of another
      // type throws ClassCastException here.
      return new FindAccountBinding((LinearLayout) rootView, nidViewFoundAndJoinForgotId,
          nidViewFoundAndJoinForgotPw, nidViewFoundAndJoinSignUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
