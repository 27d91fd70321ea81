/*
 * Holds typed references to the views of the account menu layout so that callers do not have to
 * look each one up. Both inflate methods end in bind, and callers can also pass an already
 * inflated root to bind directly. bind finds each required child by id and calls the private
 * constructor once. Every reference is final, so an instance keeps pointing at the hierarchy it
 * was bound to.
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

import com.navercorp.nid.login.R;

public final class AccountMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  /**
   * This is not a separate child: bind casts the root itself into this field, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final LinearLayoutCompat delete;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayoutCompat logout;

  @NonNull
  public final LinearLayoutCompat option;

  @NonNull
  public final AppCompatTextView otn;

  private AccountMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView account,
      @NonNull ConstraintLayout contentView, @NonNull LinearLayoutCompat delete,
      @NonNull View divider1, @NonNull View divider2, @NonNull LinearLayoutCompat logout,
      @NonNull LinearLayoutCompat option, @NonNull AppCompatTextView otn) {
    this.rootView = rootView;
    this.account = account;
    this.contentView = contentView;
    this.delete = delete;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.logout = logout;
    this.option = option;
    this.otn = otn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching, so the parent only supplies layout parameters, and it
   * is added afterwards when asked. If attachToParent is true and parent is null, addView fails
   * with a NullPointerException.
   */
  @NonNull
  public static AccountMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_login_account_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMenuBinding bind(@NonNull View rootView) {
    // This is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Any break out of this labeled block skips the return and drops to the throw below. The
    // checks run in a fixed order, so when several views are absent only the first one checked is
    // reported, starting with account.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after
      // account was found.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.delete;
      LinearLayoutCompat delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayoutCompat logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.option;
      LinearLayoutCompat option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      AppCompatTextView otn = ViewBindings.findChildViewById(rootView, id);
      if (otn == null) {
        break missingId;
      }

      return new AccountMenuBinding((ConstraintLayout) rootView, account, contentView, delete,
          divider1, divider2, logout, option, otn);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
