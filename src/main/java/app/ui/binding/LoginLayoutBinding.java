/*
 * View binding for the login layout: inflate builds the layout, finds its image view and relative
 * layout by id, and wraps the LinearLayout root with both. A missing child raises a
 * NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.IDPLoginLayout;

import resources.AppResources;

public final class LoginLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView imageView;

    public final RelativeLayout relativeLayout;

    public LoginLayoutBinding(LinearLayout rootView, AppCompatImageView imageView,
            RelativeLayout relativeLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LoginLayoutBinding inflate(LayoutInflater inflater, IDPLoginLayout parent) {
        // With attachToRoot false, the parent only supplies layout parameters and the inflated
        // view is not added to it.
        View root = inflater.inflate(AppResources.layout.login_layout, parent, false);
        int id;
        // id is set before each lookup, so breaking out of this block leaves it holding the id
        // that was not found.
        missingId:
        {
            id = AppResources.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.id.relative_layout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(root, id);
            if (relativeLayout == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // throws ClassCastException.
            return new LoginLayoutBinding((LinearLayout) root, imageView, relativeLayout);
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
