/*
 * Gives subclasses a sync-state callback registry and a notify method. The notify method posts
 * delivery to the main looper, so callbacks run on the UI thread whatever thread reports the
 * change, after notify returns.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.os.Handler;
import android.os.Looper;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

public class MailBaseService
{
	private Handler uiHandler;
	private MailSyncStateManager mailSyncStateManager;

	public MailBaseService()
	{
		this.uiHandler = new Handler(Looper.getMainLooper());
		mailSyncStateManager = new MailSyncStateManager();
	}

	public void registerSyncStateCallback(MailSyncStateCallback callback)
	{
		mailSyncStateManager.addStateCallback(callback);
	}

	public void unregisterSyncStateCallback(MailSyncStateCallback callback)
	{
		mailSyncStateManager.removeStateCallback(callback);
	}

	protected void notifySyncModeChanged(final SyncInfo syncInfo, final MailSyncStateManager.SyncMode syncMode)
	{
		uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mailSyncStateManager.notifySyncModeChanged(syncInfo, syncMode);
			}
		});
	}
}
