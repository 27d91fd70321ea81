/*
 * Shows a full-screen tablet promotion page whose only wired control, the start button, dismisses
 * the dialog.
 */
package com.nhn.pwe.android.mail.core.promotion.front;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class TabletPromotionDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super.onCreateDialog so the dialog is built with the full-screen theme.
        setStyle(STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();

        // Starts from the window's current attributes, then forces the promotion animation, fill
        // gravity and match-parent width and height so the window covers the screen.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(window.getAttributes());
        wmlp.windowAnimations = R.style.PromotionPopup;
        wmlp.gravity = Gravity.FILL;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the application context rather than the supplied inflater.
        final View view = View.inflate(ContextProvider.getApplication().getApplicationContext(),
                R.layout.promotionview_tablet_layout, null);
        view.findViewById(R.id.tablet_promotion_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even after the host's state has been saved, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
