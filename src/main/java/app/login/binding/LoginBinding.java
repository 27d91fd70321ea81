/*
 * Binds the views of a login screen layout held in a nested scroll view: back button, logo, login
 * form, login button, passkey button, error text, footer and a found-and-join view. It also binds
 * two containers that only some layout variants define. bind walks the eight required IDs in a
 * fixed nested order and throws on the first missing one, while the two optional lookups are
 * stored as they come and may be null. Callers reach the fields after inflate or inflateAndAttach,
 * both of which end in bind.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final ImageView buttonBack;
    /**
     * May be null; callers must check before use, since bind stores whatever the lookup returned.
     */
    @Nullable
    public final LinearLayout container;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final NidLoginFormView loginForm;
    /**
     * Nullable like container and for the same reason; check it before touching it.
     */
    @Nullable
    public final LinearLayout loginFormContainer;
    @NonNull
    public final ImageView logo;
    /**
     * bind casts the found view to this type, so the layout element with this ID must be this
     * widget or a subclass.
     */
    @NonNull
    public final PasskeyButton passkeyButton;
    @NonNull
    public final TextView textErrorMessage;
    @NonNull
    public final NidFooterView viewFooter;
    @NonNull
    public final NidFoundAndJoinView viewFoundAndJoin;

    @NonNull
    public static LoginBinding bind(@NonNull View view) {
        int id = com.navercorp.nid.login.R.id.button_back;
        ImageView buttonBack = (ImageView)ViewBindings.findChildViewById(view, id);

        if (buttonBack != null) {
            // Optional view: not every layout variant has it, so it may be null
            LinearLayout container = ViewBindings.findChildViewById(view, com.navercorp.nid.login.R.id.container);
            // The optional lookup above does not touch id. So if loginButton is missing, the error
            // names loginButton, and a missing container never causes an error by itself.
            id = com.navercorp.nid.login.R.id.loginButton;
            Button loginButton = (Button)ViewBindings.findChildViewById(view, id);

            if (loginButton != null) {
                id = com.navercorp.nid.login.R.id.loginForm;
                NidLoginFormView loginForm = (NidLoginFormView)ViewBindings.findChildViewById(view, id);

                if (loginForm != null) {
                    // Optional view: not every layout variant has it, so it may be null
                    LinearLayout loginFormContainer = ViewBindings.findChildViewById(view, com.navercorp.nid.login.R.id.loginFormContainer);
                    id = com.navercorp.nid.login.R.id.logo;
                    ImageView logo = (ImageView)ViewBindings.findChildViewById(view, id);

                    if (logo != null) {
                        id = com.navercorp.nid.login.R.id.passkeyButton;
                        PasskeyButton passkeyButton = (PasskeyButton)ViewBindings.findChildViewById(view, id);

                        if (passkeyButton != null) {
                            id = com.navercorp.nid.login.R.id.textErrorMessage;
                            TextView textErrorMessage = (TextView)ViewBindings.findChildViewById(view, id);

                            if (textErrorMessage != null) {
                                id = com.navercorp.nid.login.R.id.viewFooter;
                                NidFooterView viewFooter = (NidFooterView)ViewBindings.findChildViewById(view, id);

                                if (viewFooter != null) {
                                    id = com.navercorp.nid.login.R.id.viewFoundAndJoin;
                                    NidFoundAndJoinView viewFoundAndJoin = (NidFoundAndJoinView)ViewBindings.findChildViewById(view, id);

                                    if (viewFoundAndJoin != null) {
                                        // All eight required lookups must succeed to reach here;
                                        // the cast assumes the layout root is a NestedScrollView.
                                        return new LoginBinding((NestedScrollView)view, buttonBack, container, loginButton, loginForm, loginFormContainer, logo, passkeyButton, textErrorMessage, viewFooter, viewFoundAndJoin);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, with buttonBack, loginButton and loginForm present but logo absent, id was
        // last set to logo, so the message carries the logo resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is supplied only for layout parameters, and false stops the inflater from
        // attaching, so the view is added by hand afterwards. attachToParent true with a null
        // parent fails at addView.
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_activity_simple_id_add, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return LoginBinding.bind(view);
    }

    /**
     * Private, so every instance passes through bind's null checks; only container and
     * loginFormContainer may arrive null.
     */
    private LoginBinding(@NonNull NestedScrollView rootView, @NonNull ImageView buttonBack, @Nullable LinearLayout container, @NonNull Button loginButton, @NonNull NidLoginFormView loginForm, @Nullable LinearLayout loginFormContainer, @NonNull ImageView logo, @NonNull PasskeyButton passkeyButton, @NonNull TextView textErrorMessage, @NonNull NidFooterView viewFooter, @NonNull NidFoundAndJoinView viewFoundAndJoin) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.container = container;
        this.loginButton = loginButton;
        this.loginForm = loginForm;
        this.loginFormContainer = loginFormContainer;
        this.logo = logo;
        this.passkeyButton = passkeyButton;
        this.textErrorMessage = textErrorMessage;
        this.viewFooter = viewFooter;
        this.viewFoundAndJoin = viewFoundAndJoin;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
