/*
 * No-op base callback; subclasses override onSyncModeChanged to react to sync mode changes.
 */
package com.nhn.pwe.android.mail.core.common.base;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

public class MailSyncStateCallback
{
	public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode syncMode)
	{
	}
}
