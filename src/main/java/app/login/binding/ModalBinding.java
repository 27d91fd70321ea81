/*
 * Binds the modal layout: a ConstraintLayout root with a content area, handle, header, a list
 * container with a recycler view, a spacer, a toast container and a stub for a custom toast. bind
 * resolves all eight children by id and fails on the first one that is absent; inflate wraps bind.
 * Unlike the menu bindings, contentView here is a separate child found by id, not the root.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidSimpleLoginRecyclerView;

public final class ModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * This refers to the stub itself. Once the stub is inflated it removes itself from the
   * hierarchy, so this field does not lead to the inflated toast view.
   */
  @NonNull
  public final ViewStub customToast;

  @NonNull
  public final NidModalHandleView handle;

  @NonNull
  public final NidModalHeaderView header;

  @NonNull
  public final LinearLayoutCompat idListContainer;

  @NonNull
  public final NidSimpleLoginRecyclerView recyclerView;

  @NonNull
  public final View space;

  @NonNull
  public final LinearLayoutCompat toastContainer;

  private ModalBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentView,
      @NonNull ViewStub customToast, @NonNull NidModalHandleView handle,
      @NonNull NidModalHeaderView header, @NonNull LinearLayoutCompat idListContainer,
      @NonNull NidSimpleLoginRecyclerView recyclerView, @NonNull View space,
      @NonNull LinearLayoutCompat toastContainer) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.customToast = customToast;
    this.handle = handle;
    this.header = header;
    this.idListContainer = idListContainer;
    this.recyclerView = recyclerView;
    this.space = space;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here. If attachToParent is true and parent is
    // null, addView throws.
    View root = inflater.inflate(R.layout.nid_simple_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run contentView, customToast, handle, header, id_list_container, recyclerView,
    // space, then toastContainer. A break leaves id at the first failing one.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.customToast;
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

      id = R.id.id_list_container;
      LinearLayoutCompat idListContainer = ViewBindings.findChildViewById(rootView, id);
      if (idListContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      NidSimpleLoginRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      LinearLayoutCompat toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups, so a root of another type throws
      // ClassCastException only once every child was found.
      return new ModalBinding((ConstraintLayout) rootView, contentView, customToast, handle, header,
          idListContainer, recyclerView, space, toastContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
