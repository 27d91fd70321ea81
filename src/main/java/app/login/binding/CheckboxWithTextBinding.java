/*
 * Gives typed access to a LinearLayout that holds a CheckBox and a TextView. Both inflate
 * overloads build the view tree and pass it to bind. bind can also be called directly on an
 * existing view; it looks up each required child and throws if one is absent. All fields are set
 * once in the private constructor and do not change afterwards.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class CheckboxWithTextBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox nloginglobalViewCheckboxCheckbox;

  @NonNull
  public final TextView nloginglobalViewCheckboxTextview;

  /**
   * Holds the same object as rootView, because bind fills it with the root cast to LinearLayout
   * rather than with a child lookup.
   */
  @NonNull
  public final LinearLayout nloginglobalViewCheckboxWithTextview;

  private CheckboxWithTextBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox nloginglobalViewCheckboxCheckbox,
      @NonNull TextView nloginglobalViewCheckboxTextview,
      @NonNull LinearLayout nloginglobalViewCheckboxWithTextview) {
    this.rootView = rootView;
    this.nloginglobalViewCheckboxCheckbox = nloginglobalViewCheckboxCheckbox;
    this.nloginglobalViewCheckboxTextview = nloginglobalViewCheckboxTextview;
    this.nloginglobalViewCheckboxWithTextview = nloginglobalViewCheckboxWithTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxWithTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so a break out of this block leaves
    // id naming the first view not found. For example, a found checkbox but a missing text view
    // leaves id at the text view's ID, and the message reports that.
    missingId: {
      id = R.id.nloginglobal_view_checkbox_checkbox;
      CheckBox nloginglobalViewCheckboxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalViewCheckboxCheckbox == null) {
        break missingId;
      }

      id = R.id.nloginglobal_view_checkbox_textview;
      TextView nloginglobalViewCheckboxTextview = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalViewCheckboxTextview == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is cast here instead of looked
      // up; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout nloginglobalViewCheckboxWithTextview = (LinearLayout) rootView;

      return new CheckboxWithTextBinding((LinearLayout) rootView, nloginglobalViewCheckboxCheckbox,
          nloginglobalViewCheckboxTextview, nloginglobalViewCheckboxWithTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CheckboxWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, so the parent only supplies layout params and
    // the view is added explicitly below. Passing true for attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.nloginresource_view_checkbox_with_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
