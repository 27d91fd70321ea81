/*
 * Binds the nid_web_browser_activity layout, whose root is a RelativeLayout, to four children: a
 * LinearLayout container, a ProgressBar, a NidWebBrowserNavigationView and a NidWebView. Callers
 * get the binding from inflate, which creates the tree and passes it to bind, or from bind on an
 * existing tree. bind resolves the children in a fixed order and throws on the first one missing.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView;
import com.navercorp.nid.webkit.NidWebView;

public final class WebBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final NidWebBrowserNavigationView navigation;

  @NonNull
  public final NidWebView webView;

  private WebBrowserBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull ProgressBar loadingBar, @NonNull NidWebBrowserNavigationView navigation,
      @NonNull NidWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingBar = loadingBar;
    this.navigation = navigation;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; when attachToParent is true it is added
    // afterwards, which throws if parent is null.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_web_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.navigation;
      NidWebBrowserNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // The resource is web_view and the field webView; the lookup is typed as NidWebView, so a
      // plain view with this id fails the assignment with ClassCastException.
      id = com.navercorp.nid.login.R.id.web_view;
      NidWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebBrowserBinding((RelativeLayout) rootView, container, loadingBar, navigation,
          webView);
    }
    // For example, with container and loading_bar present but navigation absent, id holds the
    // navigation id and the message reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
