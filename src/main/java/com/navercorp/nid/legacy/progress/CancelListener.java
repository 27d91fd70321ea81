/*
 * Default cancel listener that NidProgressDialog installs when show gets none; on cancel it starts
 * the dialog's cancel task on a new thread instead of running it inline.
 */
package com.navercorp.nid.legacy.progress;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
	public final NidProgressDialog dialog;

	public CancelListener(NidProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override // android.content.DialogInterface.OnCancelListener
	public final void onCancel(DialogInterface dialogInterface) {
		new Thread(NidProgressDialog.getCancelRunnable(dialog)).start();
	}
}
