/*
 * Builds error and consent alert dialogs from fixed sets of resource IDs, and keeps at most one
 * loading indicator on screen for a shared instance. Each DialogResource holds string and drawable
 * IDs, where -1 means "leave this part out". The static block fills one resource set per case, and
 * the static factories turn a set into an AlertDialog.Builder that the caller must still show. The
 * instance methods track either a ProgressDialog (mDialog) or a translucent spinner Dialog
 * (mSimpleDialog), along with the Activity that created it. Showing one kind of indicator
 * dismisses and clears the other, and every dismissal first checks that the owning activity is not
 * finishing.
 */
package com.nhn.android.inappwebview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nhn.android.searchserviceapi.R;

public class DialogManager {
	/**
	 * Shared resource sets, each filled once in the static block and read by every factory, so
	 * changing a field changes every dialog built from that set afterwards.
	 */
	static DialogResource mNetworkErrorDlgRes;
	static DialogResource mServerErrorDlgRes;
	static DialogResource mNoUrlErrorDlgRes;
	static DialogResource mAuthErrorDlgRes;
	static DialogResource mGenericErrorDlgRes;
	static DialogResource mNetworkErrorSimpleNotifyDlgRes;
	static DialogResource mLocAgreementDlgRes;
	static DialogResource mTelephoneyErrorDlgRes;

	/**
	 * Only one of mDialog and mSimpleDialog is normally non-null, because each show method clears
	 * the other first; mActivity belongs to whichever one is set.
	 */
	private ProgressDialog mDialog;
	private Dialog mSimpleDialog;
	private Activity mActivity;

	static DialogManager mInstance;

	/**
	 * Lazily creates the single instance; indicator state lives on it, so all callers see and
	 * replace the same indicator.
	 */
	public static DialogManager getInstance() {
		if (mInstance == null) {
			mInstance = new DialogManager();
		}
		return mInstance;
	}

	/**
	 * Groups the IDs for one dialog; the constructor starts every field at -1, so any field a case
	 * does not set is skipped when the dialog is built.
	 */
	static class DialogResource {
		public int mTitleResId;
		public int mIcon;
		public int mMessageTxtResId;
		public int mPositiveBtnNameResId;
		public int mNegativeBtnNameResId;

		public DialogResource() {
			mTitleResId = -1;
			mIcon = -1;
			mMessageTxtResId = -1;
			mPositiveBtnNameResId = -1;
			mNegativeBtnNameResId = -1;
		}
	}

	static {
		// 네트워크 오류
		mNetworkErrorDlgRes = new DialogResource();
		mNetworkErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_network;
		mNetworkErrorDlgRes.mIcon = -1;
		mNetworkErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_network;
		mNetworkErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_retry;
		mNetworkErrorDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 서버 오류
		mServerErrorDlgRes = new DialogResource();
		mServerErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_server_error;
		mServerErrorDlgRes.mIcon = -1;
		mServerErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_server_error;
		mServerErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;
		mServerErrorDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 무효한 URL
		mNoUrlErrorDlgRes = new DialogResource();
		mNoUrlErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_address_error;
		mNoUrlErrorDlgRes.mIcon = -1;
		mNoUrlErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_address_error;
		mNoUrlErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;
		mNoUrlErrorDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 인증 오류
		mAuthErrorDlgRes = new DialogResource();
		mAuthErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_auth_error;
		mAuthErrorDlgRes.mIcon = -1;
		mAuthErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_auth_error;
		mAuthErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;
		mAuthErrorDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 일반 오류
		mGenericErrorDlgRes = new DialogResource();
		mGenericErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_normal_error;
		mGenericErrorDlgRes.mIcon = -1;
		mGenericErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_normal_error;
		mGenericErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;
		mGenericErrorDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 네트워크 에러 단순 안내 dialog
		mNetworkErrorSimpleNotifyDlgRes = new DialogResource();
		// Title and negative button stay at -1, so this set only yields a message and an OK
		// button.
		mNetworkErrorSimpleNotifyDlgRes.mIcon = -1;
		mNetworkErrorSimpleNotifyDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_temp_network_error;
		mNetworkErrorSimpleNotifyDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;

		// 위치 정보 사용 동의
		mLocAgreementDlgRes = new DialogResource();
		mLocAgreementDlgRes.mTitleResId = R.string.appcore_dialog_title_location_info_agree;
		mLocAgreementDlgRes.mIcon = android.R.drawable.ic_dialog_alert;
		mLocAgreementDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_location_info_agree;
		mLocAgreementDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_agree;
		mLocAgreementDlgRes.mNegativeBtnNameResId = R.string.appcore_dialog_btn_cancel;

		// 전화장치 오류
		mTelephoneyErrorDlgRes = new DialogResource();
		mTelephoneyErrorDlgRes.mTitleResId = R.string.appcore_dialog_title_3g_notsupport;
		mTelephoneyErrorDlgRes.mIcon = android.R.drawable.ic_dialog_info;
		mTelephoneyErrorDlgRes.mMessageTxtResId = R.string.appcore_dialog_msg_3g_notsupport;
		mTelephoneyErrorDlgRes.mPositiveBtnNameResId = R.string.appcore_dialog_btn_ok;
		// With no negative ID, createAlertDialog adds just the OK button, whose listener is null.
		mTelephoneyErrorDlgRes.mNegativeBtnNameResId = -1;
	}

	/**
	 * Applies each non -1 field of res to a new builder; a null listener still adds the button,
	 * which then just closes the dialog.
	 */
	static AlertDialog.Builder createAlertDialog(Context context, DialogResource res, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (res.mTitleResId != -1) {
			builder.setTitle(res.mTitleResId);
		}

		if (res.mIcon != -1) {
			builder.setIcon(res.mIcon);
		}

		if (res.mMessageTxtResId != -1) {
			builder.setMessage(res.mMessageTxtResId);
		}

		if (res.mPositiveBtnNameResId != -1) {
			builder.setPositiveButton(res.mPositiveBtnNameResId, positive);
		}

		if (res.mNegativeBtnNameResId != -1) {
			builder.setNegativeButton(res.mNegativeBtnNameResId, negative);
		}

		// Attached to every dialog built here, so pressing the search key while it is open is
		// consumed instead of acting.
		builder.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());

		return builder;
	}

	public static AlertDialog.Builder createLocationAgreeDialog(Context context, String title) {
		// Null listeners mean both buttons simply close the dialog.
		return createLocationAgreeDialog(context, title, null, null);
	}

	public static AlertDialog.Builder createLocationAgreeDialog(Context context, String title, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// A null context yields a null builder, so callers must check the result before showing
		// it.
		if (context == null) {
			return null;
		}

		DialogResource srcRes = mLocAgreementDlgRes;

		AlertDialog.Builder dlg = createAlertDialog(context, mLocAgreementDlgRes, positive, negative);

		// Replaces the message set by createAlertDialog with the agreement text, with title
		// filling that string's format argument.
		dlg.setMessage(String.format(context.getResources().getString(R.string.appcore_dialog_msg_location_info_agree), title));
		return dlg;
	}

	public static AlertDialog.Builder createNetworkErrorSimpleNotifyDialog(Activity activity) {
		try {
			// A null activity throws here; the catch below turns that, like any other failure,
			// into a logged stack trace and a null result.
			if (activity.isFinishing()) {
				return null;
			}
			DialogResource res = mNetworkErrorSimpleNotifyDlgRes;

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Builds directly rather than through createAlertDialog, so this dialog gets no search
			// key listener.
			builder.setMessage(res.mMessageTxtResId);
			builder.setPositiveButton(res.mPositiveBtnNameResId, null);
			return builder;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AlertDialog.Builder createNetworkErrorDialog(Activity activity, DialogInterface.OnClickListener okListener, int errorCode, String msg, String failingUrl) {
		try {

			if (activity.isFinishing()) {
				return null;
			}
			// The generic set is the fallback for any error code not listed in the switch.
			DialogResource res = mGenericErrorDlgRes;

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			// Maps WebViewClient error codes to resource sets; for example, ERROR_TIMEOUT picks
			// the network set, giving a retry button wired to okListener and a cancel button with
			// no listener.
			switch (errorCode) {
			case WebViewClient.ERROR_CONNECT:
			case WebViewClient.ERROR_TIMEOUT:
			case WebViewClient.ERROR_HOST_LOOKUP:
				res = mNetworkErrorDlgRes;
				break;
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
			case WebViewClient.ERROR_BAD_URL:
				res = mNoUrlErrorDlgRes;
				break;
			case WebViewClient.ERROR_FILE_NOT_FOUND:
			case WebViewClient.ERROR_FILE:
			case WebViewClient.ERROR_IO:
				res = mServerErrorDlgRes;
				break;
			case WebViewClient.ERROR_AUTHENTICATION:
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
			case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
				res = mAuthErrorDlgRes;
				break;
			default:
				break;
			}

			if (res.mTitleResId != -1) {
				builder.setTitle(res.mTitleResId);
			}

			// The alert icon is set for every case, whatever the chosen set's mIcon says.
			builder.setIcon(android.R.drawable.ic_dialog_alert);

			if (res.mMessageTxtResId != -1) {
				builder.setMessage(res.mMessageTxtResId);
			}

			if (res.mPositiveBtnNameResId != -1) {
				builder.setPositiveButton(res.mPositiveBtnNameResId, okListener);
			}

			if (res.mNegativeBtnNameResId != -1) {
				builder.setNegativeButton(res.mNegativeBtnNameResId, null);
			}
			return builder;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AlertDialog.Builder createTelephonyError(Context context) {
		return createAlertDialog(context, mTelephoneyErrorDlgRes, null, null);
	}

	/**
	 * Shows a translucent, title-less dialog whose whole content is a spinning ProgressBar, and
	 * returns it already showing; the local mDialog is separate from the instance field, so the
	 * manager's state is untouched.
	 */
	public static Dialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener
	// Optional
			mOnCancelListener) {
		ProgressBar progressBar = new ProgressBar(context);
		Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.setTitle(title);
		mDialog.setCancelable(cancelable);
		mDialog.setOnCancelListener(mOnCancelListener);
		mDialog.setContentView(progressBar);
		mDialog.show();

		return mDialog;
	}

	/**
	 * Reuses an existing ProgressDialog without updating it, so a second call with a new msg still
	 * shows the first message, and mActivity keeps the activity from the first call.
	 */
	public void showIndicater(Activity activity, int mNotShowIndicatorCount, String msg) {

		// Simple Dialog가 Dismiss되지 않고 남아있는 경우
		if (mSimpleDialog != null) {
			if (mActivity != null && !mActivity.isFinishing()) {
				mSimpleDialog.dismiss();
			}
			mActivity = null;
			mSimpleDialog = null;
		}

		// A null or finishing activity ends the call after that cleanup, with no progress dialog
		// shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (mDialog == null) {
			mActivity = activity;
			mDialog = new ProgressDialog(mActivity);
			mDialog.setMessage(msg);
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(true);
			mDialog.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());

		}

		mDialog.show();
	}


	static public void showDownloadCompleteToast(Context context) {
	}

	static public void showDownloadFailureToast(Context context) {
	}

	/**
	 * Dismisses whichever indicator exists, but only while its activity is alive; references are
	 * dropped either way, so the next show call creates a fresh dialog.
	 */
	public void hideIndecator() {
		if (mSimpleDialog != null) {
			if (mActivity != null && !mActivity.isFinishing()) {
				mSimpleDialog.dismiss();
			}
			mActivity = null;
			mSimpleDialog = null;
		}

		if (mDialog != null) {
			// isShowing guards against dismissing a dialog that was already closed, for example by
			// the user cancelling it.
			if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mActivity = null;
			mDialog = null;
		}
	}

	/**
	 * Drops any ProgressDialog first, then creates a spinner only if none exists; otherwise it
	 * returns the one already held. The activity must be non-null.
	 */
	public Dialog showSimpleIndicater(Activity activity) {
		if (mDialog != null) {
			if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mActivity = null;
			mDialog = null;
		}

		if (!activity.isFinishing() && mSimpleDialog == null) {
			mActivity = activity;
			// The spinner is cancelable, so the back key can close it while mSimpleDialog still
			// refers to it until a hide call.
			mSimpleDialog = showProgressDialog(mActivity, null, null, true, true, null);
		}

		return mSimpleDialog;
	}

	/**
	 * Same cleanup as hideIndecator, in the opposite order; since at most one indicator is
	 * normally set, the order does not change the result.
	 */
	public void hideSimpleIndicator() {
		if (mDialog != null) {
			if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			mActivity = null;
			mDialog = null;
		}

		if (mSimpleDialog != null) {
			if (mActivity != null && !mActivity.isFinishing()) {
				mSimpleDialog.dismiss();
			}

			mActivity = null;
			mSimpleDialog = null;
		}
	}

	/**
	 * Reports only the ProgressDialog from showIndicater; a spinner from showSimpleIndicater never
	 * counts as loading.
	 */
	public boolean isIndecatorLoading() {
		if (mDialog != null && mDialog.isShowing())
			return true;
		else
			return false;
	}

	/**
	 * A stateless key filter shared as one instance across all dialogs built here.
	 */
	public static class SearchKeyIgnoreListener implements DialogInterface.OnKeyListener {
		protected static SearchKeyIgnoreListener mInstance;

		protected SearchKeyIgnoreListener() {
			// nothing to do
		}

		public static SearchKeyIgnoreListener getInstnace() {
			if (mInstance == null) {
				mInstance = new SearchKeyIgnoreListener();
			}
			return mInstance;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes the search key; other keys return false, so back still
			// cancels cancelable dialogs as usual.
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}

			return false;
		}
	}
}
