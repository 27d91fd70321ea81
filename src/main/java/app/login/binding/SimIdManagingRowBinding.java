/*
 * Gives typed access to one row of a simple-ID managing list: a LinearLayout root containing two
 * check icons, a delete ImageButton, a text field and a RelativeLayout. bind finds the five
 * children in a fixed order and throws, naming the first child that is absent. The root is exposed
 * both through getRoot and through a field of its own. The inflate overloads take an optional
 * parent so the row can be given that parent's layout params without always being added to it.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * Simple id managing page simple id view
 */
public final class SimIdManagingRowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * This icon and the managing check icon have the same class and differ only by ID, so bind would
   * not notice if the layout swapped their IDs.
   */
  @NonNull
  public final AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon;

  @NonNull
  public final ImageButton nloginglobalSimpleIdManagingBtnDelete;

  @NonNull
  public final AppCompatImageView nloginglobalSimpleIdManagingCheckIcon;

  @NonNull
  public final TextView nloginglobalSimpleIdManagingTvField;

  /**
   * Must be a RelativeLayout; a view of another class under this ID throws ClassCastException
   * during bind.
   */
  @NonNull
  public final RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid;

  /**
   * Same object as rootView, filled from the root cast rather than from a child search.
   */
  @NonNull
  public final LinearLayout nloginresourceSimpleloginlistviewRow;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found and
   * has the expected type.
   */
  private SimIdManagingRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon,
      @NonNull ImageButton nloginglobalSimpleIdManagingBtnDelete,
      @NonNull AppCompatImageView nloginglobalSimpleIdManagingCheckIcon,
      @NonNull TextView nloginglobalSimpleIdManagingTvField,
      @NonNull RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid,
      @NonNull LinearLayout nloginresourceSimpleloginlistviewRow) {
    this.rootView = rootView;
    this.nloginglobalSimpleIdDefaultCheckIcon = nloginglobalSimpleIdDefaultCheckIcon;
    this.nloginglobalSimpleIdManagingBtnDelete = nloginglobalSimpleIdManagingBtnDelete;
    this.nloginglobalSimpleIdManagingCheckIcon = nloginglobalSimpleIdManagingCheckIcon;
    this.nloginglobalSimpleIdManagingTvField = nloginglobalSimpleIdManagingTvField;
    this.nloginresourceSimpleIdManagingIsOnlyloginid = nloginresourceSimpleIdManagingIsOnlyloginid;
    this.nloginresourceSimpleloginlistviewRow = nloginresourceSimpleloginlistviewRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimIdManagingRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its null check, so breaking out leaves id at the failed lookup. For
    // example, if both icons and the delete button are found but the text field is not, the error
    // names the text field ID and the RelativeLayout is never searched.
    missingId: {
      id = R.id.nloginglobal_simple_id_default_check_icon;
      AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdDefaultCheckIcon == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_btn_delete;
      ImageButton nloginglobalSimpleIdManagingBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingBtnDelete == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_check_icon;
      AppCompatImageView nloginglobalSimpleIdManagingCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingCheckIcon == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_tv_field;
      TextView nloginglobalSimpleIdManagingTvField = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingTvField == null) {
        break missingId;
      }

      id = R.id.nloginresource_simple_id_managing_is_onlyloginid;
      RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid = ViewBindings.findChildViewById(rootView, id);
      if (nloginresourceSimpleIdManagingIsOnlyloginid == null) {
        break missingId;
      }

      // findChildViewById only looks below the root, so the row's own LinearLayout is taken by
      // casting the root, which throws ClassCastException for any other class.
      LinearLayout nloginresourceSimpleloginlistviewRow = (LinearLayout) rootView;

      return new SimIdManagingRowBinding((LinearLayout) rootView,
          nloginglobalSimpleIdDefaultCheckIcon, nloginglobalSimpleIdManagingBtnDelete,
          nloginglobalSimpleIdManagingCheckIcon, nloginglobalSimpleIdManagingTvField,
          nloginresourceSimpleIdManagingIsOnlyloginid, nloginresourceSimpleloginlistviewRow);
    }
    // Reached only through a break; getResourceName turns the integer ID into its qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SimIdManagingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimIdManagingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent
    // without adding the row; the branch below adds it only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.nloginglobal_simple_id_managing_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
