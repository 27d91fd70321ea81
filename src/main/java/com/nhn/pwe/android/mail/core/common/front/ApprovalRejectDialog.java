/*
 * Dialog fragment that asks for a reason when rejecting an approval. newInstance stores a context
 * and marks the fragment as retained. show skips the request if a fragment with that tag already
 * exists. The dialog window is centered and animated; the reason field takes focus, which opens
 * the soft keyboard after a short delay. On OK, the text is saved before the listener runs with 0;
 * cancel runs the listener with 1. The dialog then dismisses, so a listener can read
 * getRejectReason during its callback.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.Timer;
import java.util.TimerTask;

public class ApprovalRejectDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ApprovalRejectDialog.class.getSimpleName();
    /**
     * Context given to newInstance; getContext below returns it instead of the host's.
     */
    private Context context;
    public static ApprovalRejectDialog newInstance(Context context) {
        ApprovalRejectDialog dialog = new ApprovalRejectDialog();
        dialog.setContxt(context);
        // A retained instance keeps the listener, context and reason fields across configuration
        // changes.
        dialog.setRetainInstance(true);
        return dialog;
    }
    private DialogInterface.OnClickListener onItemClickListener;
    private EditText rejectReasonText;
    private String rejectReason;
    private Dialog dialog;

    private void setContxt(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Prevents a second copy from being shown while one with the same tag is already attached.
        Fragment myDialog = manager.findFragmentByTag(tag);
        if (myDialog == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog for it to apply.
        setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);

        dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only the animation and centering change.
        wlp.copyFrom(window.getAttributes());
        wlp.windowAnimations = android.R.style.Animation_Dialog;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the activity from opening the keyboard by itself; the keyboard is opened
        // explicitly by delayedShowSoftKeyboard once the field is focused.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = inflater.inflate(R.layout.approval_reject_reason_dialog_layout, container);
        View okBtnView = view.findViewById(R.id.read_approval_reject_ok);
        View cancelBtnView = view.findViewById(R.id.read_approval_reject_cancel);
        rejectReasonText = (EditText)view.findViewById(R.id.mail_read_approval_reject_reason_text);
        // Registered before requestFocus below, so the field gaining focus opens the keyboard.
        rejectReasonText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    delayedShowSoftKeyboard();
                }
            }
        });
        rejectReasonText.requestFocus();
        okBtnView.setOnClickListener(this);
        cancelBtnView.setOnClickListener(this);

        return view;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the keyboard for the reason field 200 ms later on a one-shot Timer thread; the task
     * cancels its timer first so the timer thread ends after this single run.
     */
    private void delayedShowSoftKeyboard() {
        final Timer keyboardTimer = new Timer();
        final TimerTask keybordTimerTask = new TimerTask() {
            @Override
            public void run() {
                keyboardTimer.cancel();
                InputMethodManager imm = (InputMethodManager)ContextProvider.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Skips showing the keyboard when the field or the input service is unavailable by
                // then.
                if (rejectReasonText != null && imm != null) {
                    imm.showSoftInput(rejectReasonText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        keyboardTimer.schedule(keybordTimerTask, 200);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onClick(View v) {
        // Any click other than OK is treated as cancel, giving 1 and leaving the saved reason
        // unchanged. The reason is stored before the listener call so the listener can read it.
        if(v.getId() == R.id.read_approval_reject_ok){
            this.rejectReason = rejectReasonText.getText().toString();
            onItemClickListener.onClick(dialog, 0);
        } else {
            onItemClickListener.onClick(dialog, 1);
        }
        // The keyboard is hidden before dismiss while the field still has a window token.
        UIUtils.hideKeyboard(rejectReasonText.getWindowToken());
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Null until OK has been clicked at least once; otherwise the text from the last OK click.
     */
    public String getRejectReason() {
        return this.rejectReason;
    }
}
