/*
 * Keeps one current ProgressDialog, building a fresh one on each show and dropping it on hide or
 * when DismissListener sees it dismissed. progressSync guards the dialog reference and cancelable
 * flag in show, hide, setCancelable and setMessage, and the static accessors let the package's
 * listeners reach those fields. Without a caller listener, cancelling runs CancelProgressTask
 * through CancelListener.
 */
package com.navercorp.nid.legacy.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.navercorp.nid.log.NidLog;

import com.navercorp.nid.login.R;

@Keep
@Deprecated
public class NidProgressDialog {
	private static final String TAG = "NidProgressDialog";
	private Context context;
	private ProgressDialog progressDialog;
	private Object progressSync = new Object();
	private boolean cancelable = true;

	private Runnable cancelRunnable = new CancelProgressTask();

	private DialogInterface.OnCancelListener defaultCancelListener = new CancelListener(this);
	private DialogInterface.OnDismissListener defaultDismissListener = new DismissListener(this);

	public boolean show(@NonNull int resId) {
		return show(context.getString(resId), null);
	}

	public boolean show(@NonNull int resId, DialogInterface.OnCancelListener onCancelListener) {
		return show(context.getString(resId), onCancelListener);
	}

	public boolean show(@NonNull String msg) {
		return show(msg, null);
	}

	/**
	 * Returns true once the new dialog is set up, even if it was not shown, and false only when an
	 * exception is caught.
	 */
	public boolean show(@NonNull String msg, DialogInterface.OnCancelListener onCancelListener) {
		synchronized (progressSync) {
			try {
				// The old dialog's dismiss listener is detached first so its dismissal does not
				// clear the field that is about to hold the new one.
				if (progressDialog != null) {
					progressDialog.setOnDismissListener(null);
					progressDialog.hide();
					progressDialog.dismiss();
				}

				progressDialog = new ProgressDialog(context, R.style.ProgressDialogTheme);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(msg);
				progressDialog.setProgress(0);
				if (onCancelListener != null) {
					progressDialog.setOnCancelListener(onCancelListener);
				} else {
					progressDialog.setOnCancelListener(defaultCancelListener);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(cancelable);
				progressDialog.setOnDismissListener(defaultDismissListener);
				// For a finishing or destroyed Activity the dialog is built but not shown; a
				// Context that is not an Activity throws ClassCastException here, caught below as
				// a false result.
				if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				NidLog.w(TAG, e);
				return false;
			}

			return true;
		}
	}

	public NidProgressDialog(Context context) {
		this.context = context;
		// This dialog is never shown; the first show dismisses and replaces it.
		progressDialog = new ProgressDialog(context, R.style.ProgressDialogTheme);
	}

	static Runnable getCancelRunnable(NidProgressDialog dialog) {
		return dialog.cancelRunnable;
	}

	static ProgressDialog getProgressDialog(NidProgressDialog dialog) {
		return dialog.progressDialog;
	}

	static void setProgressDialog(NidProgressDialog dialog, ProgressDialog progressDialog) {
		dialog.progressDialog = progressDialog;
	}

	/**
	 * Returns false in every case; if dismissing throws, the reference is kept.
	 */
	public synchronized boolean hide() {
		synchronized (progressSync) {
			if (progressDialog != null) {
				try {
					progressDialog.setOnDismissListener(null);
					progressDialog.hide();
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
					NidLog.w(TAG, e);
				}
				return false;
			}
		}
		return false;
	}

	/** Whether the back key may cancel the dialog; kept for every later show. */
	public void setCancelable(boolean cancelable) {
		synchronized (progressSync) {
			this.cancelable = cancelable;
			if (progressDialog != null) {
				progressDialog.setCancelable(cancelable);
			}
		}
	}

	/**
	 * Does nothing when no dialog is current, as after hide or a dismissal that cleared the
	 * reference.
	 */
	public void setMessage(@NonNull String message) {
		synchronized (progressSync) {
			if (progressDialog != null) {
				try {
					progressDialog.setMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					NidLog.w(TAG, e);
				}
				return;
			}
		}
	}
}
