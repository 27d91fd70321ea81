package com.nhn.pwe.android.mail.core.common.utils.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Makes the snackbars of the old screens (permission requests and their denials).
 */
public class SnackbarShop {

    private SnackbarShop() {
    }

    /**
     * A long-showing snackbar with the text resource, attached to the view's nearest suitable
     * parent; not shown until show() is called.
     */
    public static SnackbarAdapter makeLongSnack(View view, int resId) {
        return new SnackbarAdapter(Snackbar.make(view, resId, Snackbar.LENGTH_LONG));
    }
}
