/*
 * Binds the account option layout, which has one divider and no delete row, and exposes its views
 * as final public fields. inflate creates the hierarchy and hands it to bind. bind resolves each
 * child by id, throws when one is absent, and otherwise calls the private constructor once. The
 * instance never changes its references afterwards.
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

public final class AccountOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  /**
   * This is the root itself: bind assigns the cast root here rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat logout;

  @NonNull
  public final LinearLayoutCompat option;

  @NonNull
  public final AppCompatTextView otn;

  private AccountOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView account, @NonNull ConstraintLayout contentView,
      @NonNull View divider, @NonNull LinearLayoutCompat logout, @NonNull LinearLayoutCompat option,
      @NonNull AppCompatTextView otn) {
    this.rootView = rootView;
    this.account = account;
    this.contentView = contentView;
    this.divider = divider;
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
  public static AccountOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the new root instead of the
    // parent. Attaching is then done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.nid_simple_login_account_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountOptionBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block with break means a lookup failed. id still holds that lookup's id, so the
    // message below names that view.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException, after account was already
      // found.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // This is reached only after account, divider, logout, option and otn were all found.
      return new AccountOptionBinding((ConstraintLayout) rootView, account, contentView, divider,
          logout, option, otn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
