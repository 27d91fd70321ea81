package com.nhn.pwe.android.mail.core.common.utils.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Wraps one Snackbar so the screens set its action, show and dismiss it without depending on the
 * Snackbar class itself.
 */
public class SnackbarAdapter {

    private final Snackbar snackbar;

    SnackbarAdapter(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public SnackbarAdapter setAction(int resId, View.OnClickListener listener) {
        snackbar.setAction(resId, listener);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
