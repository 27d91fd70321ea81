/*
 * Gives typed access to the nid_login_options_view layout: two custom widgets, NidAddOtherIdView
 * and NidFindAndSignUpView, plus a logo image and an option RelativeLayout, all inside a
 * ConstraintLayout root. inflate builds the tree and passes the root to bind. bind looks up the
 * four views in a fixed order and returns a binding only if all are present.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.ui.widget.NidAddOtherIdView;
import com.navercorp.nid.login.ui.widget.NidFindAndSignUpView;

public final class LoginOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidAddOtherIdView addOtherId;

  @NonNull
  public final NidFindAndSignUpView findAndSignUp;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final RelativeLayout option;

  /**
   * Reached only from bind, with every view already found, so no field is ever null.
   */
  private LoginOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidAddOtherIdView addOtherId, @NonNull NidFindAndSignUpView findAndSignUp,
      @NonNull AppCompatImageView logo, @NonNull RelativeLayout option) {
    this.rootView = rootView;
    this.addOtherId = addOtherId;
    this.findAndSignUp = findAndSignUp;
    this.logo = logo;
    this.option = option;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false even when attachToParent is true, and is added
    // by addView next. This way bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_login_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOptionsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    // For example, if add_other_id and find_and_sign_up are found but logo is not, the break
    // leaves id at R.id.logo and the thrown message names logo; option is never searched.
    missingId: {
      id = com.navercorp.nid.login.R.id.add_other_id;
      NidAddOtherIdView addOtherId = ViewBindings.findChildViewById(rootView, id);
      if (addOtherId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.find_and_sign_up;
      NidFindAndSignUpView findAndSignUp = ViewBindings.findChildViewById(rootView, id);
      if (findAndSignUp == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.option;
      RelativeLayout option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      return new LoginOptionsBinding((ConstraintLayout) rootView, addOtherId, findAndSignUp, logo,
          option);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
