/*
 * Inflates the mail write screen's action bar layout and hands that view to the caller through
 * getActionBarView. It also holds a listener for close, send and send-to-me actions, which
 * defaults to a no-op implementation.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.R;

public class MailWriteActionBar implements View.OnClickListener {

    private View containerView;

    /**
     * Never null: it starts as EMPTY, and the setter swaps a null argument for EMPTY, so callers
     * need no null check.
     */
    private OnWriteActionBarListener listener = OnWriteActionBarListener.EMPTY;

    private ViewGroup actionBarView;


    public MailWriteActionBar(View containerView, LayoutInflater inflater) {
        this.containerView = containerView;

        // Inflated with no parent, so the view is not attached anywhere; the caller must add the
        // view from getActionBarView itself.
        actionBarView = (ViewGroup) inflater.inflate(R.layout.mail_write_actionbar_layout, null);
    }

    /**
     * write actionbar 용 리스너 지정.
     */
    public void setOnActionBarListener(OnWriteActionBarListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = OnWriteActionBarListener.EMPTY;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * actionbar view.
     */
    public View getActionBarView() {
        return actionBarView;
    }

    /**
     * write actionbar 용 리스너.
     *
     */
    public static interface OnWriteActionBarListener {
        /**
         * Shared no-op implementation used as the default and as the replacement for a null
         * listener.
         */
        public static final OnWriteActionBarListener EMPTY = new OnWriteActionBarListener() {

            @Override
            public void onWriteCloseClicked() {
            }

            @Override
            public void onSendClicked() {
            }

            @Override
            public void onSendToMeClicked() {
            }
        };

        public void onWriteCloseClicked();

        public void onSendClicked();

        public void onSendToMeClicked();
    }
}
