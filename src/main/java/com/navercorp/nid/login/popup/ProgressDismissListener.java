/*
 * When a progress dialog from showProgressDlg is dismissed, clears NLoginTabletDialog's static
 * reference to it through setProgressDialog(null).
 */
package com.navercorp.nid.login.popup;

import android.content.DialogInterface;

public final class ProgressDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface dialog) {
		NLoginTabletDialog.setProgressDialog(null);
	}
}
