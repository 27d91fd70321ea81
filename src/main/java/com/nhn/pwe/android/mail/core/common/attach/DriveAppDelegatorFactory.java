/*
 * Always builds an NdriveAppDelegator for the given fragment, using the account service from
 * AccountServiceProvider.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;

public class DriveAppDelegatorFactory {
	public static DriveAppDelegator getDriveAppDelegator(Fragment fragment) {
		return new NdriveAppDelegator(fragment, AccountServiceProvider.getAccountService());
	}
}
