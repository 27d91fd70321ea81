/*
 * View binding holding a ConstraintLayout root and one TextView child, both fixed at construction.
 * getRoot returns the root so generic ViewBinding callers can attach it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView textView;

    public ConstraintBinding(ConstraintLayout rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
