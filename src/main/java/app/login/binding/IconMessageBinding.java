/*
 * Wraps a layout of one icon beside one message text and exposes both as public fields.
 * Construction always ends in bind, which checks the icon first and the message second and throws
 * on the first missing child, so a returned instance never holds a null view.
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

public final class IconMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView message;

    @NonNull
    public static IconMessageBinding bind(@NonNull View view) {
        // If the icon is missing, id still holds the icon ID, so the error after the nested checks
        // names the icon rather than message.
        int id = com.navercorp.nid.login.R.id.icon;
        AppCompatImageView icon = (AppCompatImageView)ViewBindings.findChildViewById(view, id);

        if (icon != null) {
            id = com.navercorp.nid.login.R.id.message;
            AppCompatTextView message = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

            if (message != null) {
                return new IconMessageBinding((ConstraintLayout)view, icon, message);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout parameters from the file are not
        // applied until a caller adds it somewhere.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static IconMessageBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_add_other_id_view, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return IconMessageBinding.bind(view);
    }

    private IconMessageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView message) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root instance on every call; it is the view to hand to setContentView
        // or add to a container.
        return this.rootView;
    }
}
