/*
 * Shows a full-screen tablet promotion in a frameless dialog with the promotion pop-up animation,
 * and closes it when the start button in the layout is pressed. The window fills its parent in
 * both directions.
 */
package com.nhn.pwe.android.core.mail.ui.main.promotion;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;

public class TabletPromotionDialog extends DialogFragment {

    public static final String TAG = TabletPromotionDialog.class.getSimpleName();


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The full-screen theme is set before super.onCreateDialog so that the Dialog is built
        // with it.
        setStyle(STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Window window = dialog.getWindow();

        // The current window attributes are copied first, so only the animation, gravity and size
        // change when they are written back.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.windowAnimations = R.style.PromotionPopup;
        layoutParams.gravity = Gravity.FILL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(MailApplication.getAppContext(), R.layout.promotionview_tablet_layout, null);
        View startButton = rootView.findViewById(R.id.tablet_promotion_start);
        startButton.setOnClickListener(this::onStartClicked);
        return rootView;
    }

    /**
     * dismissAllowingStateLoss lets the close go through even after the activity has saved its
     * state.
     */
    private void onStartClicked(View view) {
        dismissAllowingStateLoss();
    }
}
