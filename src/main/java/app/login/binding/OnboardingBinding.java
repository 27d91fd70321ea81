/*
 * Binds the nid_ure_privacy_policy_activity layout: a ConstraintLayout root with a title, three
 * description texts, logo and exit images, and an optional content container. inflate creates the
 * tree and calls bind. bind resolves the optional container without any check, then resolves the
 * six required views in order and throws on the first that is missing. A returned binding
 * therefore has non-null required fields, while contentView may be null.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Callers must null-check this field before use; bind stores whatever the lookup returned.
   */
  @Nullable
  public final ConstraintLayout contentView;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatTextView description3;

  @NonNull
  public final AppCompatImageView exit;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView title;

  private OnboardingBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout contentView, @NonNull AppCompatTextView description1,
      @NonNull AppCompatTextView description2, @NonNull AppCompatTextView description3,
      @NonNull AppCompatImageView exit, @NonNull AppCompatImageView logo,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.exit = exit;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without attaching it; attachment happens below only on request.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_ure_privacy_policy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants.
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, com.navercorp.nid.login.R.id.contentView);
      // id is assigned only from here on, so the exception message can name description1 through
      // title but never contentView, whose absence is not an error.
      id = com.navercorp.nid.login.R.id.description1;
      AppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.description2;
      AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.description3;
      AppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      // A view with the exit id but a class other than AppCompatImageView fails at this assignment
      // with ClassCastException rather than with the missing-view exception.
      id = com.navercorp.nid.login.R.id.exit;
      AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OnboardingBinding((ConstraintLayout) rootView, contentView, description1,
          description2, description3, exit, logo, title);
    }
    // For example, if description1 through exit exist but logo does not, id holds the logo id and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
