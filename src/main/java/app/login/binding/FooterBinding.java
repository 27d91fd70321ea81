/*
 * Gives typed access to a footer layout's divider and its two text views through one binding
 * object rooted at a LinearLayout. inflate creates the views from nid_view_footer and defers to
 * bind, which looks up each child by id and fails fast on the first one that is missing.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerAccount;

  @NonNull
  public final TextView footerHelp;

  private FooterBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView footerAccount, @NonNull TextView footerHelp) {
    this.rootView = rootView;
    this.divider = divider;
    this.footerAccount = footerAccount;
    this.footerHelp = footerHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps bind receiving the layout root
    // itself rather than the parent.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.divider;
      // divider is typed as plain View, so any view class with this id satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.footer_account;
      TextView footerAccount = ViewBindings.findChildViewById(rootView, id);
      if (footerAccount == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.footer_help;
      TextView footerHelp = ViewBindings.findChildViewById(rootView, id);
      if (footerHelp == null) {
        break missingId;
      }

      return new FooterBinding((LinearLayout) rootView, divider, footerAccount, footerHelp);
    }
    // getResourceName turns the numeric id held in id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
