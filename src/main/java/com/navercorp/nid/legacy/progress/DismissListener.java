package com.navercorp.nid.legacy.progress;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
	public final NidProgressDialog dialog;

	public DismissListener(NidProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override // android.content.DialogInterface.OnDismissListener
	public final void onDismiss(DialogInterface dialogInterface) {
		// Clearing the reference makes later hide and setMessage calls no-ops for the dismissed
		// dialog; a newer dialog stored since keeps its reference.
		if (NidProgressDialog.getProgressDialog(dialog) == dialogInterface) {
			NidProgressDialog.setProgressDialog(dialog, null);
		}
	}
}
