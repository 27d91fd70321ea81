/*
 * Runs on the thread that ProgressCancelListener starts. In developer builds it logs the cancel
 * under NLoginTabletDialog's tag, then calls LoginApiController.cancel, printing any exception
 * rather than letting it end the thread.
 */
package com.navercorp.nid.login.popup;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.api.LoginApiController;

public final class ProgressCancelTask implements Runnable {

	@Override
	public final void run() {
		try {
		    if (LoginDefine.DEVELOPER_VERSION) {
		        NidLog.d(NLoginTabletDialog.getTag(), "showProgressDlg() -- canceled");
            }

			LoginApiController.cancel();
			LoginApiController.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
