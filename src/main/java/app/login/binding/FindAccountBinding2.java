/*
 * Binds the views of a popup layout that holds two divider views and three FrameLayout entries
 * under a ConstraintLayout root. inflate and inflateWithParent create the layout and hand it to
 * bind. bind looks up each required child by id and either returns a fully filled binding or
 * throws. No state is kept beyond the final view references.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * 로그인 모달 " 아이디 찾기, 비밀번호 찾기, 회원가입" 레이아웃 바인딩
 */
public final class FindAccountBinding2 implements ViewBinding {
    /**
     * This is not a separate child: bind sets it to the root view itself, so contentView and
     * getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final FrameLayout findId;

    @NonNull
    public final FrameLayout findPassword;

    @NonNull
    public final FrameLayout signUp;

    private FindAccountBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentView,
            @NonNull View divider1, @NonNull View divider2, @NonNull FrameLayout findId,
            @NonNull FrameLayout findPassword, @NonNull FrameLayout signUp) {
        this.root = rootView;
        this.contentView = contentView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.findId = findId;
        this.findPassword = findPassword;
        this.signUp = signUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    private final ConstraintLayout root;

    @NonNull
    public static FindAccountBinding2 bind(@NonNull View view) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than the missing-view exception below.
        ConstraintLayout contentView = (ConstraintLayout)view;
        // Lookups run in the order divider1, divider2, find_id, find_password, sign_up, and id
        // always holds the one just tried, so the thrown message names the first missing child.
        int id = R.id.divider1;
        View divider1 = ViewBindings.findChildViewById(view, id);
        if (divider1 != null) {
            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(view, id);
            if (divider2 != null) {
                id = R.id.find_id;
                FrameLayout findId = (FrameLayout)ViewBindings.findChildViewById(view, id);
                if (findId != null) {
                    id = R.id.find_password;
                    FrameLayout findPassword = (FrameLayout)ViewBindings.findChildViewById(view, id);
                    if (findPassword != null) {
                        id = R.id.sign_up;
                        FrameLayout signUp = (FrameLayout)ViewBindings.findChildViewById(view, id);
                        if (signUp != null) {
                            return new FindAccountBinding2((ConstraintLayout)view, contentView, divider1, divider2,
                                    findId, findPassword, signUp);
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FindAccountBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FindAccountBinding2 inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from the root's
        // attributes. Attaching is done separately so that bind receives the inflated root rather
        // than the parent.
        View view = inflater.inflate(R.layout.nid_find_and_sign_up_popup, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
