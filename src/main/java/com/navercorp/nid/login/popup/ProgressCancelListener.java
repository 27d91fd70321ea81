/*
 * When the progress dialog is cancelled, starts a new thread running ProgressCancelTask so the
 * cancel work runs off the thread that delivers the event.
 */
package com.navercorp.nid.login.popup;

import android.content.DialogInterface;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public final void onCancel(DialogInterface dialog) {
        Thread thread = new Thread(new ProgressCancelTask());
        thread.start();
	}
}
