/*
 * Binds the nid_ure_privacy_consent_modal layout to eight typed fields under a ConstraintLayout
 * root: a handle view, title and open_term texts, a rounded button, buttonContainer, and the
 * contentView, image and skip layouts. inflate creates the views and passes the root to bind. bind
 * resolves all eight children in a fixed order and throws on the first that is missing. No child
 * is optional, so every public field of a returned binding is non-null.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

public final class TermsSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidRoundedButtonView button;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final NidModalHandleView handle;

  @NonNull
  public final ConstraintLayout image;

  @NonNull
  public final AppCompatTextView openTerm;

  @NonNull
  public final ConstraintLayout skip;

  @NonNull
  public final AppCompatTextView title;

  private TermsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidRoundedButtonView button, @NonNull LinearLayoutCompat buttonContainer,
      @NonNull ConstraintLayout contentView, @NonNull NidModalHandleView handle,
      @NonNull ConstraintLayout image, @NonNull AppCompatTextView openTerm,
      @NonNull ConstraintLayout skip, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonContainer = buttonContainer;
    this.contentView = contentView;
    this.handle = handle;
    this.image = image;
    this.openTerm = openTerm;
    this.skip = skip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind requires;
    // attaching, if asked, happens next and needs a non-null parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_ure_privacy_consent_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.button;
      NidRoundedButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.buttonContainer;
      LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // contentView is required here: a null result breaks out like every other lookup.
      id = com.navercorp.nid.login.R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.handle;
      NidModalHandleView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.image;
      ConstraintLayout image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The id resource is open_term while the field is openTerm; bind maps the snake-case id to
      // the camel-case field.
      id = com.navercorp.nid.login.R.id.open_term;
      AppCompatTextView openTerm = ViewBindings.findChildViewById(rootView, id);
      if (openTerm == null) {
        break missingId;
      }

      // skip and image are typed as ConstraintLayout, so a view with either id but a different
      // class makes the assignment throw ClassCastException rather than the missing-view
      // exception.
      id = com.navercorp.nid.login.R.id.skip;
      ConstraintLayout skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TermsSheetBinding((ConstraintLayout) rootView, button, buttonContainer, contentView,
          handle, image, openTerm, skip, title);
    }
    // id names the failing lookup, e.g. the handle id when button, buttonContainer and contentView
    // were found but handle was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
