/*
 * Gives typed access to a login screen layout whose root is a NestedScrollView, with fields for
 * its form, buttons, logo, error text and footer views. bind looks up each child in field order.
 * Nine of them are required and abort with an exception naming the first missing ID. container,
 * loginFormContainer, recyclerView and viewSimpleLogin may be null, so callers must check those
 * four before use. inflate creates the tree detached and routes it through bind.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;
import com.navercorp.nid.login.widget.SocialLoginContainer;

public final class LoginScreenBinding implements ViewBinding {

  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView buttonBack;

  /**
   * May be null, because bind stores whatever the lookup returned without checking it; the same
   * holds for loginFormContainer, recyclerView and viewSimpleLogin.
   */
  @Nullable
  public final LinearLayout container;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final NidLoginFormView loginForm;

  @Nullable
  public final LinearLayout loginFormContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PasskeyButton passkeyButton;

  @Nullable
  public final RecyclerView recyclerView;

  @NonNull
  public final SocialLoginContainer socialLoginContainer;

  @NonNull
  public final TextView textErrorMessage;

  @NonNull
  public final NidFooterView viewFooter;

  @NonNull
  public final NidFoundAndJoinView viewFoundAndJoin;

  @Nullable
  public final LinearLayout viewSimpleLogin;

  private LoginScreenBinding(@NonNull NestedScrollView rootView, @NonNull ImageView buttonBack,
      @Nullable LinearLayout container, @NonNull Button loginButton,
      @NonNull NidLoginFormView loginForm, @Nullable LinearLayout loginFormContainer,
      @NonNull ImageView logo, @NonNull PasskeyButton passkeyButton,
      @Nullable RecyclerView recyclerView, @NonNull SocialLoginContainer socialLoginContainer,
      @NonNull TextView textErrorMessage, @NonNull NidFooterView viewFooter,
      @NonNull NidFoundAndJoinView viewFoundAndJoin, @Nullable LinearLayout viewSimpleLogin) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.container = container;
    this.loginButton = loginButton;
    this.loginForm = loginForm;
    this.loginFormContainer = loginFormContainer;
    this.logo = logo;
    this.passkeyButton = passkeyButton;
    this.recyclerView = recyclerView;
    this.socialLoginContainer = socialLoginContainer;
    this.textErrorMessage = textErrorMessage;
    this.viewFooter = viewFooter;
    this.viewFoundAndJoin = viewFoundAndJoin;
    this.viewSimpleLogin = viewSimpleLogin;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreenBinding bind(@NonNull View rootView) {
    // Views without a null check are optional in some layout variants.
    int id;
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.container;
      // There is no null check here: a missing container leaves the field null and the lookups go
      // on. The next step overwrites id, so this ID never appears in an error.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loginButton;
      // Required lookups break out as soon as one fails, so later views are not searched. With
      // both loginButton and logo missing, the message names loginButton only.
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginForm;
      NidLoginFormView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passkeyButton;
      PasskeyButton passkeyButton = ViewBindings.findChildViewById(rootView, id);
      if (passkeyButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recyclerView is optional like container; its absence does not stop the remaining required
      // checks.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.social_login_container;
      SocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      id = R.id.textErrorMessage;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = R.id.viewFoundAndJoin;
      NidFoundAndJoinView viewFoundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFoundAndJoin == null) {
        break missingId;
      }

      id = R.id.view_simple_login;
      LinearLayout viewSimpleLogin = ViewBindings.findChildViewById(rootView, id);

      // The root must be a NestedScrollView; any other class throws ClassCastException here even
      // when every child was found.
      return new LoginScreenBinding((NestedScrollView) rootView, buttonBack, container, loginButton,
          loginForm, loginFormContainer, logo, passkeyButton, recyclerView, socialLoginContainer,
          textErrorMessage, viewFooter, viewFoundAndJoin, viewSimpleLogin);
    }
    // Every break comes right after a required lookup sets id, so the reported ID always belongs
    // to a required view and never to one of the optional four.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; a null parent together
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.nid_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
