/*
 * Binds the nid_social_login_container layout to three NidSocialLoginRoundButton fields under a
 * ConstraintLayout root. inflate creates the layout and calls bind, and bind may also be given an
 * existing tree. bind looks up facebookLogin, googleLogin and lineLogin in that order and throws
 * on the first one absent, so no binding exists with a null button.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton;

public final class SocialLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidSocialLoginRoundButton facebookLogin;

  @NonNull
  public final NidSocialLoginRoundButton googleLogin;

  @NonNull
  public final NidSocialLoginRoundButton lineLogin;

  /**
   * Only bind calls this constructor, after every argument has passed its null check.
   */
  private SocialLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidSocialLoginRoundButton facebookLogin,
      @NonNull NidSocialLoginRoundButton googleLogin,
      @NonNull NidSocialLoginRoundButton lineLogin) {
    this.rootView = rootView;
    this.facebookLogin = facebookLogin;
    this.googleLogin = googleLogin;
    this.lineLogin = lineLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView; with false, the returned root is
    // left unattached.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.facebookLogin;
      NidSocialLoginRoundButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.googleLogin;
      NidSocialLoginRoundButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.lineLogin;
      NidSocialLoginRoundButton lineLogin = ViewBindings.findChildViewById(rootView, id);
      if (lineLogin == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level element to be a ConstraintLayout.
      return new SocialLoginBinding((ConstraintLayout) rootView, facebookLogin, googleLogin,
          lineLogin);
    }
    // If googleLogin is missing, id was last set to the googleLogin id, so that name ends up in
    // the message even though facebookLogin was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
