/*
 * Wraps the nid_logout_options_view layout in eight typed view references: four NidRadioButtonView
 * choices, two LinearLayout groups and two AppCompatTextView labels. inflate creates the tree and
 * passes its root to bind. bind looks up each view in a fixed order and builds the binding only
 * when all eight are found, so callers never see a partly filled instance. getRoot returns the
 * same ConstraintLayout that bind received.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.ui.widget.NidRadioButtonView;

public final class DeleteIdOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidRadioButtonView deleteAllId;

  @NonNull
  public final NidRadioButtonView deleteCurrentId;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final NidRadioButtonView logout;

  @NonNull
  public final LinearLayout logoutView;

  @NonNull
  public final NidRadioButtonView openDelete;

  @NonNull
  public final AppCompatTextView title;

  private DeleteIdOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidRadioButtonView deleteAllId, @NonNull NidRadioButtonView deleteCurrentId,
      @NonNull LinearLayout deleteView, @NonNull AppCompatTextView description,
      @NonNull NidRadioButtonView logout, @NonNull LinearLayout logoutView,
      @NonNull NidRadioButtonView openDelete, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.deleteAllId = deleteAllId;
    this.deleteCurrentId = deleteCurrentId;
    this.deleteView = deleteView;
    this.description = description;
    this.logout = logout;
    this.logoutView = logoutView;
    this.openDelete = openDelete;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteIdOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller gets a detached tree and must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteIdOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only borrows parent for layout parameters. The addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_logout_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteIdOptionsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    // Lookups run in declaration order and the first null breaks out. If both logout and title are
    // missing, only logout is named in the message.
    missingId: {
      id = com.navercorp.nid.login.R.id.delete_all_id;
      // The assignment casts the found view to NidRadioButtonView, so a view with this id of
      // another type throws ClassCastException rather than reaching the null check.
      NidRadioButtonView deleteAllId = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.delete_current_id;
      NidRadioButtonView deleteCurrentId = ViewBindings.findChildViewById(rootView, id);
      if (deleteCurrentId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.delete_view;
      LinearLayout deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.logout;
      NidRadioButtonView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.logout_view;
      LinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.open_delete;
      NidRadioButtonView openDelete = ViewBindings.findChildViewById(rootView, id);
      if (openDelete == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed; a root of any other
      // type throws ClassCastException here.
      return new DeleteIdOptionsBinding((ConstraintLayout) rootView, deleteAllId, deleteCurrentId,
          deleteView, description, logout, logoutView, openDelete, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
