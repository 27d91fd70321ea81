/*
 * Gives typed access to a passkey intro screen: a ConstraintLayout root with a TextureView, a
 * button, title and description text views, and a PasskeyBridgeNavigation. All five children are
 * required. bind checks them in field order and throws on the first one missing. inflate creates
 * the tree detached, attaches it if asked and then calls bind, so a layout missing a view fails
 * when the binding is created rather than at first use.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.passkey.ui.widget.PasskeyBridgeNavigation;
import com.navercorp.nid.login.R;

public final class PasskeyIntroBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextureView animation;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView description;

  /**
   * The lookup's generic result is assigned straight to this type, so a view of another class
   * under this ID fails with ClassCastException inside bind.
   */
  @NonNull
  public final PasskeyBridgeNavigation navigation;

  @NonNull
  public final AppCompatTextView title;

  private PasskeyIntroBinding(@NonNull ConstraintLayout rootView, @NonNull TextureView animation,
      @NonNull AppCompatButton button, @NonNull AppCompatTextView description,
      @NonNull PasskeyBridgeNavigation navigation, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.button = button;
    this.description = description;
    this.navigation = navigation;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasskeyIntroBinding bind(@NonNull View rootView) {
    int id;
    // If animation and button are found but description is not, the break leaves id at the
    // description ID and the error names it; navigation and title are then not searched.
    missingId: {
      id = R.id.animation;
      TextureView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.navigation;
      PasskeyBridgeNavigation navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root comes after all lookups, so a missing child is reported before a wrong
      // root class would be.
      return new PasskeyIntroBinding((ConstraintLayout) rootView, animation, button, description,
          navigation, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PasskeyIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasskeyIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so layout params come from the parent without adding the view;
    // adding is done only in the branch below.
    View root = inflater.inflate(R.layout.passkey_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
