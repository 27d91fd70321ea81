/*
 * Holds typed references to the views of one country-code row layout: a code text, a country text
 * and a selection icon. bind looks up each required child under a given root and throws, naming
 * the first one it cannot find. inflate and inflateAndAttach build the layout from resources and
 * then pass it to bind, so every path yields the same fully populated object.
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

public final class CountryCodeItemBinding implements ViewBinding {
    /**
     * Root of the row; bind casts the passed view to this type, so the layout's top element must
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView code;
    @NonNull
    public final AppCompatTextView country;
    @NonNull
    public final AppCompatImageView iconSelect;

    @NonNull
    public static CountryCodeItemBinding bind(@NonNull View view) {
        // id is reused for every lookup and is set just before each search, so on failure it still
        // holds the ID of the first view not found. For example, if code and country exist but
        // icon_select does not, the message names icon_select.
        int id = com.navercorp.nid.login.R.id.code;
        AppCompatTextView code = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

        if (code != null) {
            id = com.navercorp.nid.login.R.id.country;
            AppCompatTextView country = (AppCompatTextView)ViewBindings.findChildViewById(view, id);

            if (country != null) {
                id = com.navercorp.nid.login.R.id.icon_select;
                AppCompatImageView iconSelect = (AppCompatImageView)ViewBindings.findChildViewById(view, id);

                if (iconSelect != null) {
                    // The root is cast without a check, so the view passed in must itself be a
                    // ConstraintLayout or this line throws ClassCastException.
                    return new CountryCodeItemBinding((ConstraintLayout)view, code, country, iconSelect);
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CountryCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static CountryCodeItemBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_country_code_item, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return CountryCodeItemBinding.bind(view);
    }

    private CountryCodeItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView code, @NonNull AppCompatTextView country, @NonNull AppCompatImageView iconSelect) {
        this.rootView = rootView;
        this.code = code;
        this.country = country;
        this.iconSelect = iconSelect;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
