/*
 * Binds the nid_login_modal_view layout and exposes the modal's handle, header, login form, action
 * button, social-login area and toast parts as typed fields under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind, which resolves eleven IDs in order. Ten of them are
 * mandatory and stop the process with a NullPointerException naming the ID. contentView is the
 * only optional view, so the holder can exist with that one field null.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

public final class NidLoginModalViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidRoundedButtonView button;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  /**
   * The only nullable field: bind stores null here when the tree has no contentView, so every
   * reader must check it before use.
   */
  @Nullable
  public final ConstraintLayout contentView;

  /**
   * Kept as the ViewStub itself rather than the view it later becomes. Once a ViewStub is inflated
   * it leaves the hierarchy, so this field then points to the detached stub.
   */
  @NonNull
  public final ViewStub customToast;

  @NonNull
  public final NidModalHandleView handle;

  @NonNull
  public final NidModalHeaderView header;

  @NonNull
  public final NidLoginFormView loginForm;

  @NonNull
  public final LinearLayout loginFormContainer;

  @NonNull
  public final NidSocialLoginContainer socialLoginContainer;

  @NonNull
  public final LinearLayoutCompat socialLoginContainerLayout;

  @NonNull
  public final LinearLayoutCompat toastContainer;

  private NidLoginModalViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidRoundedButtonView button, @NonNull LinearLayoutCompat buttonContainer,
      @Nullable ConstraintLayout contentView, @NonNull ViewStub customToast,
      @NonNull NidModalHandleView handle, @NonNull NidModalHeaderView header,
      @NonNull NidLoginFormView loginForm, @NonNull LinearLayout loginFormContainer,
      @NonNull NidSocialLoginContainer socialLoginContainer,
      @NonNull LinearLayoutCompat socialLoginContainerLayout,
      @NonNull LinearLayoutCompat toastContainer) {
    this.rootView = rootView;
    this.button = button;
    this.buttonContainer = buttonContainer;
    this.contentView = contentView;
    this.customToast = customToast;
    this.handle = handle;
    this.header = header;
    this.loginForm = loginForm;
    this.loginFormContainer = loginFormContainer;
    this.socialLoginContainer = socialLoginContainer;
    this.socialLoginContainerLayout = socialLoginContainerLayout;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidLoginModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLoginModalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching lets the root pick up parent's layout params. The
    // conditional addView then attaches it, and a true attachToParent with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.nid_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLoginModalViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the first required view
    // missing in the order button, buttonContainer, customToast, handle, header, loginForm,
    // loginFormContainer, socialLoginContainer, socialLoginContainerLayout, toastContainer.
    missingId: {
      id = R.id.button;
      NidRoundedButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.contentView;
      // No null check follows, so a missing contentView is stored as null. Because id is
      // overwritten on the next line, contentView can never be the ID reported in the exception.
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.customToast;
      // The stub is found like any other view, so the lookup needs it still in the tree; once
      // inflated it is gone and this step would break out.
      ViewStub customToast = ViewBindings.findChildViewById(rootView, id);
      if (customToast == null) {
        break missingId;
      }

      id = R.id.handle;
      NidModalHandleView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.header;
      NidModalHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loginForm;
      NidLoginFormView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginFormContainer == null) {
        break missingId;
      }

      id = R.id.socialLoginContainer;
      NidSocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      id = R.id.socialLoginContainerLayout;
      LinearLayoutCompat socialLoginContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainerLayout == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      LinearLayoutCompat toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // All ten required views are non-null at this point. The root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new NidLoginModalViewBinding((ConstraintLayout) rootView, button, buttonContainer,
          contentView, customToast, handle, header, loginForm, loginFormContainer,
          socialLoginContainer, socialLoginContainerLayout, toastContainer);
    }
    // Converts the failing integer ID into its package:type/entry resource name, so the message
    // reads as a layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
