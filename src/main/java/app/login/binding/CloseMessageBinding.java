/*
 * Holds typed references to a close button and a message text inside one layout whose root is a
 * ConstraintLayout. Both inflate paths create the view and finish in bind. Callers may also pass
 * an already inflated view straight to bind. bind looks up each child by its resource id and
 * builds the object only when every child is found.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * 닫기 버튼 + 메세지 레이아웃 바인딩
 */
public final class CloseMessageBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton btnClose;

    @NonNull
    public final TextView message;

    /**
     * Private, so every instance comes from bind, and every field is already known to be non-null.
     */
    private CloseMessageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnClose,
            @NonNull TextView message) {
        this.root = rootView;
        this.btnClose = btnClose;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    private final ConstraintLayout root;

    @NonNull
    public static CloseMessageBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so a null result leaves it naming the missing view;
        // if btn_close exists but message does not, the message id is the one reported.
        int id = R.id.btn_close;
        AppCompatImageButton btnClose = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
        if (btnClose != null) {
            id = R.id.message;
            TextView message = (TextView)ViewBindings.findChildViewById(view, id);
            if (message != null) {
                return new CloseMessageBinding((ConstraintLayout)view, btnClose, message);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CloseMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static CloseMessageBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root for bind, while passing
        // parent still lets the root's layout attributes become layout params.
        View view = inflater.inflate(R.layout.nid_find_id_guide_message_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
