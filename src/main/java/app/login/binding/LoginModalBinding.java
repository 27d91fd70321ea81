/*
 * Binds the complete login modal: a ConstraintLayout root with thirteen required descendants. They
 * are a handle, a header, a content view, a login form and its container, a find-id guide message
 * and a login button. They also include a passkey button, a social login container and a separate
 * layout under a related id, a button container, a toast container, and a ViewStub for a custom
 * toast. Several fields are custom widget classes, so bind casts each found view to that exact
 * type. As in the smaller bindings, every creation path ends in bind, which looks up all thirteen
 * children in a fixed order and throws if any is absent.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer;
import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidFindIdGuideMessageView;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

/**
 * 로그인 모달 전체 레이아웃 바인딩
 */
public final class LoginModalBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat buttonContainer;

    @NonNull
    public final ConstraintLayout contentView;

    /**
     * Holds the ViewStub itself. Once the stub is inflated it is replaced in the hierarchy by its
     * layout, and this reference keeps pointing at the detached stub, not the inflated view.
     */
    @NonNull
    public final ViewStub customToast;

    /**
     * For this and the other custom widget fields, the view declared under the id must be that
     * class or a subclass, or bind fails with ClassCastException instead of the missing-view
     * message.
     */
    @NonNull
    public final NidFindIdGuideMessageView findIdGuideMessage;

    @NonNull
    public final NidModalHandleView handle;

    @NonNull
    public final NidModalHeaderView header;

    @NonNull
    public final NidRoundedButtonView loginButton;

    /**
     * 로그인 폼
     */
    @NonNull
    public final NidLoginFormView loginForm;

    /**
     * A plain LinearLayout, unlike buttonContainer, toastContainer and socialLoginContainerLayout,
     * which are LinearLayoutCompat; the cast in bind depends on this exact type.
     */
    @NonNull
    public final LinearLayout loginFormContainer;

    @NonNull
    public final PasskeyButton passkeyButton;

    /**
     * This widget and socialLoginContainerLayout are looked up under distinct ids, and both are
     * required even though the names are close.
     */
    @NonNull
    public final NidSocialLoginContainer socialLoginContainer;

    @NonNull
    public final LinearLayoutCompat socialLoginContainerLayout;

    @NonNull
    public final LinearLayoutCompat toastContainer;

    /**
     * Private constructor that stores the root and the thirteen child references; it is reached
     * only from bind.
     */
    private LoginModalBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat buttonContainer, @NonNull ConstraintLayout contentView,
            @NonNull ViewStub customToast, @NonNull NidFindIdGuideMessageView findIdGuideMessage,
            @NonNull NidModalHandleView handle, @NonNull NidModalHeaderView header,
            @NonNull NidRoundedButtonView loginButton, @NonNull NidLoginFormView loginForm,
            @NonNull LinearLayout loginFormContainer, @NonNull PasskeyButton passkeyButton,
            @NonNull NidSocialLoginContainer socialLoginContainer,
            @NonNull LinearLayoutCompat socialLoginContainerLayout,
            @NonNull LinearLayoutCompat toastContainer) {
        this.root = rootView;
        this.buttonContainer = buttonContainer;
        this.contentView = contentView;
        this.customToast = customToast;
        this.findIdGuideMessage = findIdGuideMessage;
        this.handle = handle;
        this.header = header;
        this.loginButton = loginButton;
        this.loginForm = loginForm;
        this.loginFormContainer = loginFormContainer;
        this.passkeyButton = passkeyButton;
        this.socialLoginContainer = socialLoginContainer;
        this.socialLoginContainerLayout = socialLoginContainerLayout;
        this.toastContainer = toastContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    private final ConstraintLayout root;

    @NonNull
    public static LoginModalBinding bind(@NonNull View view) {
        // Ids are tried in the constructor's argument order, buttonContainer first and
        // toastContainer last. id is reassigned before each lookup, so if handle and header are
        // both absent, the exception names handle because the chain stops at the first null.
        int id = R.id.buttonContainer;
        LinearLayoutCompat buttonContainer = (LinearLayoutCompat)ViewBindings.findChildViewById(view, id);
        if (buttonContainer != null) {
            id = R.id.contentView;
            ConstraintLayout contentView = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
            if (contentView != null) {
                id = R.id.customToast;
                // bind must run before the stub is inflated, since afterwards the stub is no
                // longer in the tree to be found as a ViewStub.
                ViewStub customToast = (ViewStub)ViewBindings.findChildViewById(view, id);
                if (customToast != null) {
                    id = R.id.find_id_guide_message;
                    NidFindIdGuideMessageView findIdGuideMessage = (NidFindIdGuideMessageView)ViewBindings.findChildViewById(view, id);
                    if (findIdGuideMessage != null) {
                        id = R.id.handle;
                        NidModalHandleView handle = (NidModalHandleView)ViewBindings.findChildViewById(view, id);
                        if (handle != null) {
                            id = R.id.header;
                            NidModalHeaderView header = (NidModalHeaderView)ViewBindings.findChildViewById(view, id);
                            if (header != null) {
                                id = R.id.loginButton;
                                NidRoundedButtonView loginButton = (NidRoundedButtonView)ViewBindings.findChildViewById(view, id);
                                if (loginButton != null) {
                                    id = R.id.loginForm;
                                    NidLoginFormView loginForm = (NidLoginFormView)ViewBindings.findChildViewById(view, id);
                                    if (loginForm != null) {
                                        id = R.id.loginFormContainer;
                                        LinearLayout loginFormContainer = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                        if (loginFormContainer != null) {
                                            id = R.id.passkeyButton;
                                            PasskeyButton passkeyButton = (PasskeyButton)ViewBindings.findChildViewById(view, id);
                                            if (passkeyButton != null) {
                                                id = R.id.socialLoginContainer;
                                                NidSocialLoginContainer socialLoginContainer = (NidSocialLoginContainer)ViewBindings.findChildViewById(view, id);
                                                if (socialLoginContainer != null) {
                                                    id = R.id.socialLoginContainerLayout;
                                                    LinearLayoutCompat socialLoginContainerLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(view, id);
                                                    if (socialLoginContainerLayout != null) {
                                                        id = R.id.toastContainer;
                                                        LinearLayoutCompat toastContainer = (LinearLayoutCompat)ViewBindings.findChildViewById(view, id);
                                                        if (toastContainer != null) {
                                                            // The root is cast to ConstraintLayout and the
                                                            // binding built only when all thirteen lookups
                                                            // succeed.
                                                            return new LoginModalBinding((ConstraintLayout)view,
                                                                    buttonContainer, contentView, customToast,
                                                                    findIdGuideMessage, handle, header, loginButton,
                                                                    loginForm, loginFormContainer, passkeyButton,
                                                                    socialLoginContainer, socialLoginContainerLayout,
                                                                    toastContainer);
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
                }
            }
        }

        // The last attempted id is turned into its resource name, so the message points at the
        // exact missing view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LoginModalBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes in nid_login_modal_view are not applied
        // as layout params; inflateWithParent with a real parent applies them.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LoginModalBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here whatever attachToParent is, so the inflater returns the
        // modal root itself; any attaching is done by addView below, before bind.
        View view = inflater.inflate(R.layout.nid_login_modal_view, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here, and if
            // bind later throws, the view has already been added.
            parent.addView(view);
        }
        return bind(view);
    }
}
