/*
 * Wraps an inflated navigation-bar layout and hands out typed references to its four image views:
 * back, exit, forward and refresh. Callers either go through inflate, which creates the views and
 * delegates to bind, or call bind on a view tree they already have. bind resolves each child once,
 * so later access is a field read rather than a lookup. If any child is absent, bind throws
 * instead of returning a partial binding.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrowserToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView exit;

  @NonNull
  public final AppCompatImageView forward;

  @NonNull
  public final AppCompatImageView refresh;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * is non-null.
   */
  private BrowserToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView exit, @NonNull AppCompatImageView forward,
      @NonNull AppCompatImageView refresh) {
    this.rootView = rootView;
    this.back = back;
    this.exit = exit;
    this.forward = forward;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_web_browser_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.exit;
      AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.forward;
      AppCompatImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.refresh;
      AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      return new BrowserToolbarBinding((ConstraintLayout) rootView, back, exit, forward, refresh);
    }
    // id still holds the lookup that failed, so the message names the first missing view in lookup
    // order, e.g. exit when back was found but exit was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
