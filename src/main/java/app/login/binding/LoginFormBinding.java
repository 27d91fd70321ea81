/*
 * Binds the id and password input section of the login form under a ConstraintLayout root. For
 * each of the two fields it exposes a TextInputLayout, a RelativeLayout, an AutoCompleteTextView
 * and a delete image view. It also exposes a divider and a visiblePassword image. bind looks up
 * the ten children one by one and builds the binding only when all are present, and inflate and
 * inflateWithParent create nid_login_form_view and route through bind. Nothing is cached between
 * calls, so each call yields a new binding over the view it was given.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.navercorp.nid.login.R;

/**
 * 로그인 모달 "아이디, 비밀번호" 레이아웃 바인딩
 */
public final class LoginFormBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView deleteId;

    @NonNull
    public final AppCompatImageView deletePassword;

    @NonNull
    public final View divider;

    /**
     * The id field is exposed both as this TextInputLayout and as the AutoCompleteTextView idText,
     * and bind looks each one up by its own id.
     */
    @NonNull
    public final TextInputLayout idInputLayout;

    @NonNull
    public final RelativeLayout idLayout;

    @NonNull
    public final AutoCompleteTextView idText;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final RelativeLayout passwordLayout;

    /**
     * Typed as AutoCompleteTextView, the same as idText; bind casts to that type, so the layout
     * must declare that class or a subclass for password_text.
     */
    @NonNull
    public final AutoCompleteTextView passwordText;

    @NonNull
    public final AppCompatImageView visiblePassword;

    /**
     * Private; its only caller is bind, which passes every argument non-null.
     */
    private LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView deleteId,
            @NonNull AppCompatImageView deletePassword, @NonNull View divider,
            @NonNull TextInputLayout idInputLayout, @NonNull RelativeLayout idLayout,
            @NonNull AutoCompleteTextView idText, @NonNull TextInputLayout passwordInputLayout,
            @NonNull RelativeLayout passwordLayout, @NonNull AutoCompleteTextView passwordText,
            @NonNull AppCompatImageView visiblePassword) {
        this.root = rootView;
        this.deleteId = deleteId;
        this.deletePassword = deletePassword;
        this.divider = divider;
        this.idInputLayout = idInputLayout;
        this.idLayout = idLayout;
        this.idText = idText;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordLayout = passwordLayout;
        this.passwordText = passwordText;
        this.visiblePassword = visiblePassword;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    private final ConstraintLayout root;

    @NonNull
    public static LoginFormBinding bind(@NonNull View view) {
        // The ten lookups run in the constructor's order, delete_id first and visible_password
        // last. Because id is updated before each one, a layout missing both password_layout and
        // visible_password reports password_layout.
        int id = R.id.delete_id;
        AppCompatImageView deleteId = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
        if (deleteId != null) {
            id = R.id.delete_password;
            AppCompatImageView deletePassword = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if (deletePassword != null) {
                id = R.id.divider;
                // divider is kept as a plain View, so any view type under this id is accepted
                // without a cast.
                View divider = ViewBindings.findChildViewById(view, id);
                if (divider != null) {
                    id = R.id.id_input_layout;
                    TextInputLayout idInputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                    if (idInputLayout != null) {
                        id = R.id.id_layout;
                        RelativeLayout idLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                        if (idLayout != null) {
                            id = R.id.id_text;
                            AutoCompleteTextView idText = (AutoCompleteTextView)ViewBindings.findChildViewById(view, id);
                            if (idText != null) {
                                id = R.id.password_input_layout;
                                TextInputLayout passwordInputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                                if (passwordInputLayout != null) {
                                    id = R.id.password_layout;
                                    RelativeLayout passwordLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                    if (passwordLayout != null) {
                                        id = R.id.password_text;
                                        AutoCompleteTextView passwordText = (AutoCompleteTextView)ViewBindings.findChildViewById(view, id);
                                        if (passwordText != null) {
                                            id = R.id.visible_password;
                                            AppCompatImageView visiblePassword = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                            if (visiblePassword != null) {
                                                // Reaching this return means all ten lookups
                                                // succeeded, and only here is the root cast to
                                                // ConstraintLayout.
                                                return new LoginFormBinding((ConstraintLayout)view, deleteId,
                                                        deletePassword, divider, idInputLayout, idLayout, idText,
                                                        passwordInputLayout, passwordLayout, passwordText,
                                                        visiblePassword);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any null lookup falls through to here, since no branch returns early on failure.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the form's own root, which is
        // what bind expects; passing parent still lets the root's layout attributes become layout
        // params.
        View view = inflater.inflate(R.layout.nid_login_form_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
