/*
 * Binds the four text views of a two-button dialog layout (title, message, positive, negative) to
 * public fields, so callers can set text and listeners without repeated lookups. Inflation always
 * goes through bind, which checks the four IDs in a fixed order and fails fast on the first absent
 * one.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final AppCompatTextView message;
    @NonNull
    public final AppCompatTextView negative;
    @NonNull
    public final AppCompatTextView positive;
    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public static DialogBinding bind(@NonNull View view) {
        // Lookups run message, negative, positive, title. Only the first gap is reported, so a
        // layout lacking both negative and title produces an error naming negative alone.
        int id = com.navercorp.nid.login.R.id.message;
        AppCompatTextView message = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

        if (message != null) {
            id = com.navercorp.nid.login.R.id.negative;
            AppCompatTextView negative = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

            if (negative != null) {
                id = com.navercorp.nid.login.R.id.positive;
                AppCompatTextView positive = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

                if (positive != null) {
                    id = com.navercorp.nid.login.R.id.title;
                    AppCompatTextView title = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

                    if (title != null) {
                        return new DialogBinding((FrameLayout)view, message, negative, positive, title);
                    }
                }
            }
        }

        // Reached only when some lookup returned null. id then names that view, and the exception
        // carries the resource name rather than the raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout parameters from it, while false keeps the
        // view detached; attaching, if requested, happens on the next step.
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_delete_popup, parent, false);

        if (attachToParent) {
            // parent is marked nullable, but attachToParent true requires a non-null parent or
            // this call throws.
            parent.addView(view);
        }

        return DialogBinding.bind(view);
    }

    private DialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView message, @NonNull AppCompatTextView negative, @NonNull AppCompatTextView positive, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.message = message;
        this.negative = negative;
        this.positive = positive;
        this.title = title;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
