/*
 * Binds four text views, cn, en, ko and tw, inside a LinearLayout root inflated from the
 * nid_language_popup layout. bind looks them up in that order. It either returns a binding with
 * all four set or throws naming the first absent id. The inflate methods are thin wrappers that
 * create the view and pass it to bind.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * 언어 선택 레이아웃 바인딩
 */
public final class LanguageBinding implements ViewBinding {
    /**
     * Each of the four text fields is set once in the constructor and is never null once bind has
     * succeeded.
     */
    @NonNull
    public final TextView cn;

    @NonNull
    public final TextView en;

    @NonNull
    public final TextView ko;

    @NonNull
    public final TextView tw;

    private LanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView cn, @NonNull TextView en,
            @NonNull TextView ko, @NonNull TextView tw) {
        this.root = rootView;
        this.cn = cn;
        this.en = en;
        this.ko = ko;
        this.tw = tw;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    private final LinearLayout root;

    @NonNull
    public static LanguageBinding bind(@NonNull View view) {
        int id = R.id.cn;
        TextView cn = (TextView)ViewBindings.findChildViewById(view, id);
        if (cn != null) {
            id = R.id.en;
            TextView en = (TextView)ViewBindings.findChildViewById(view, id);
            if (en != null) {
                id = R.id.ko;
                TextView ko = (TextView)ViewBindings.findChildViewById(view, id);
                if (ko != null) {
                    id = R.id.tw;
                    TextView tw = (TextView)ViewBindings.findChildViewById(view, id);
                    if (tw != null) {
                        // The root is cast to LinearLayout only after all four children are found,
                        // so a wrong root type shows up only when the layout is otherwise
                        // complete.
                        return new LanguageBinding((LinearLayout)view, cn, en, ko, tw);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LanguageBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.nid_language_popup, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the incomplete view
            // stays attached to parent.
            parent.addView(view);
        }
        return bind(view);
    }
}
