/*
 * Binds the views of a screen rooted in a NestedScrollView that shows a RecyclerView list with a
 * back button, logo, an add row, an info block and a footer. bind requires all six children and
 * throws, naming the first one absent, so a returned instance has no null fields.
 * RecyclerScrollBinding binds the same six IDs and types; the two classes differ only in which
 * layout resource inflateAndAttach loads.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.widget.NidFooterView;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final ImageView buttonBack;
    @NonNull
    public final ImageView logo;
    /**
     * bind only locates the list; it sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout viewAdd;
    @NonNull
    public final LinearLayout viewConfidentIdInfo;
    @NonNull
    public final NidFooterView viewFooter;

    @NonNull
    public static RecyclerListBinding bind(@NonNull View view) {
        // Six lookups run in order: button_back, logo, recycler_view, view_add,
        // view_confident_id_info, viewFooter. The id variable follows them, so a failure names the
        // first missing one.
        int id = com.navercorp.nid.login.R.id.button_back;
        ImageView buttonBack = (ImageView)ViewBindings.findChildViewById(view, id);

        if (buttonBack != null) {
            id = com.navercorp.nid.login.R.id.logo;
            ImageView logo = (ImageView)ViewBindings.findChildViewById(view, id);

            if (logo != null) {
                id = com.navercorp.nid.login.R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);

                if (recyclerView != null) {
                    id = com.navercorp.nid.login.R.id.view_add;
                    RelativeLayout viewAdd = (RelativeLayout)ViewBindings.findChildViewById(view, id);

                    if (viewAdd != null) {
                        id = com.navercorp.nid.login.R.id.view_confident_id_info;
                        LinearLayout viewConfidentIdInfo = (LinearLayout)ViewBindings.findChildViewById(view, id);

                        if (viewConfidentIdInfo != null) {
                            id = com.navercorp.nid.login.R.id.viewFooter;
                            NidFooterView viewFooter = (NidFooterView)ViewBindings.findChildViewById(view, id);

                            if (viewFooter != null) {
                                // All six were found; the unchecked cast requires the layout root
                                // to be a NestedScrollView.
                                return new RecyclerListBinding((NestedScrollView)view, buttonBack, logo, recyclerView, viewAdd, viewConfidentIdInfo, viewFooter);
                            }
                        }
                    }
                }
            }
        }

        // Example: with button_back and logo present but recycler_view absent, id equals
        // recycler_view, so the thrown message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This layout resource is the only thing that separates this class from
        // RecyclerScrollBinding; changing it changes which screen gets bound.
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_activity_simple_login, parent, false);

        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(view);
        }

        return RecyclerListBinding.bind(view);
    }

    /**
     * Private: bind is the only creator, so every field is known to be non-null.
     */
    private RecyclerListBinding(@NonNull NestedScrollView rootView, @NonNull ImageView buttonBack, @NonNull ImageView logo, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout viewAdd, @NonNull LinearLayout viewConfidentIdInfo, @NonNull NidFooterView viewFooter) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.logo = logo;
        this.recyclerView = recyclerView;
        this.viewAdd = viewAdd;
        this.viewConfidentIdInfo = viewConfidentIdInfo;
        this.viewFooter = viewFooter;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
