/*
 * Binds an icon image and a message text inside a ConstraintLayout-rooted layout inflated from the
 * nid_find_and_sign_up_view resource. Both inflate paths finish in bind, which requires both
 * children to exist before it builds the object.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * 아이콘 + 메세지 레이아웃 바인딩
 */
public final class IconMessageBinding2 implements ViewBinding {
    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView message;

    private IconMessageBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView message) {
        this.root = rootView;
        this.icon = icon;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    private final ConstraintLayout root;

    /**
     * A child found under the right id but of another type fails the cast with ClassCastException;
     * only a missing child produces the NullPointerException below.
     */
    @NonNull
    public static IconMessageBinding2 bind(@NonNull View view) {
        int id = R.id.icon;
        AppCompatImageView icon = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.message;
            AppCompatTextView message = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
            if (message != null) {
                return new IconMessageBinding2((ConstraintLayout)view, icon, message);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static IconMessageBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root's layout attributes are not turned into layout params,
        // so the caller must supply them when adding the view.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static IconMessageBinding2 inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.nid_find_and_sign_up_view, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }
}
