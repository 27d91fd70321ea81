/*
 * Shows a dialog where the user types a reason for rejecting a mail, and reports OK or cancel
 * through a DialogInterface listener set by the caller. On OK the typed text is stored before the
 * listener runs, so the caller can read it with getRejectReason from inside its callback. The
 * input field is focused when the view is built, and focusing it opens the keyboard after a short
 * delay.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.approval;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ApprovalRejectDialog extends DialogFragment {

	public static final String TAG = ApprovalRejectDialog.class.getSimpleName();

	private Dialog dialog;

	/**
	 * Must be set through setListener before either button is pressed, since both handlers call it
	 * unconditionally.
	 */
	private DialogInterface.OnClickListener listener;

	@BindView(R.id.mail_read_approval_reject_reason_text)
	EditText rejectReasonText;
	/**
	 * Stays null until OK is pressed, because only onOK assigns it.
	 */
	private String rejectReason;

	@OnClick(R.id.read_approval_reject_cancel)
	void onCancel() {
		// Reports 0 rather than a DialogInterface button constant, so a listener that checks for
		// BUTTON_POSITIVE treats this as a cancel.
		listener.onClick(dialog, 0);
		DeviceUtils.hideSoftKeyboard(rejectReasonText.getWindowToken());
		this.dismiss();
	}

	@OnClick(R.id.read_approval_reject_ok)
	void onOK() {
		// Stored before the listener call, because the listener reads it through getRejectReason.
		rejectReason = rejectReasonText.getText().toString();
		listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		DeviceUtils.hideSoftKeyboard(rejectReasonText.getWindowToken());
		this.dismiss();
	}

	@OnFocusChange(R.id.mail_read_approval_reject_reason_text)
	void onReasonTextFocused(View view, boolean hasFocus) {
		if (hasFocus) {
			// Show the keyboard shortly after focus, once the dialog is on screen
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer's own thread 200 ms after focus; the field is copied to a
					// local so the null check and the call use the same reference.
					InputMethodManager inputMethodManager = (InputMethodManager) MailApplication.getAppContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					EditText reasonText = rejectReasonText;
					if (reasonText != null && inputMethodManager != null) {
						inputMethodManager.showSoftInput(reasonText, InputMethodManager.SHOW_IMPLICIT);
					}
					// Cancelling after this single run lets the timer's thread end.
					timer.cancel();
				}
			};
			timer.schedule(timerTask, 200);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style has to be set before super.onCreateDialog, which builds the dialog with it.
		setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);

		dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// Starts from the window's current attributes so only the animation and gravity differ.
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.windowAnimations = android.R.style.Animation_Dialog;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);

		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Skips showing when a fragment with the same tag is already present, so repeated taps do
		// not stack dialogs.
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment == null) {
			super.show(manager, tag);
		}
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public static ApprovalRejectDialog newInstance() {
		ApprovalRejectDialog approvalRejectDialog = new ApprovalRejectDialog();
		// A retained instance keeps its fields, including the listener, when the activity is
		// recreated.
		approvalRejectDialog.setRetainInstance(true);
		return approvalRejectDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View view = inflater.inflate(R.layout.approval_reject_reason_dialog_layout, container);
		ButterKnife.bind(this, view);
		// Requesting focus here fires onReasonTextFocused, which schedules the keyboard to appear.
		rejectReasonText.requestFocus();
		return view;
	}

	public void setListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
}
