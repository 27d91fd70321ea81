/*
 * Cancels pending login API work when a progress dialog is cancelled, logging the cancel only when
 * DEVELOPER_VERSION is on; any exception is printed and swallowed so the cancel thread ends
 * quietly.
 */
package com.navercorp.nid.legacy.progress;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.api.LoginApiController;

public final class CancelProgressTask implements Runnable {
	public CancelProgressTask() {
	}

	@Override // java.lang.Runnable
	public final void run() {
		try {
			if (LoginDefine.DEVELOPER_VERSION) {
				NidLog.d("NidProgressDialog", "showProgressDlg() -- canceled");
			}
			LoginApiController.cancel();
			LoginApiController.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
