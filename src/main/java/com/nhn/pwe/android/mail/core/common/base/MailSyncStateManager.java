/*
 * Tracks sync-state callbacks through weak references, so registering a callback does not keep it
 * alive. Entries whose targets were collected are pruned during remove and notify. Every access to
 * the list synchronizes on the list itself.
 */
package com.nhn.pwe.android.mail.core.common.base;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sync 상태를 전반적으로 알릴 수 있는 리스너 콜 백 등에 대한 추가/삭제 등을 관리하는 역활.
 */
public class MailSyncStateManager
{
	public static enum SyncMode
	{
		MODE_NONE, MODE_LOCAL_LOADING, MODE_LOCAL_LOADING_DONE, MODE_SYNCHRONIZING, MODE_SYNCHRONIZING_DONE
	}

	private List<WeakReference<MailSyncStateCallback>> stateCallbacks;

	public MailSyncStateManager()
	{
		stateCallbacks = new ArrayList<WeakReference<MailSyncStateCallback>>();
	}

	public void addStateCallback(MailSyncStateCallback callback)
	{
		synchronized (stateCallbacks) {
			// Removing first means a callback registered twice, compared by equals, ends up in the
			// list only once.
			removeStateCallback(callback);
			stateCallbacks.add(new WeakReference<MailSyncStateCallback>(callback));
		}
	}

	public void removeStateCallback(MailSyncStateCallback callback)
	{
		synchronized (stateCallbacks) {
			Iterator<WeakReference<MailSyncStateCallback>> iterator = stateCallbacks.iterator();
			while (iterator.hasNext()) {
				MailSyncStateCallback currentCallback = iterator.next().get();
				// Collected references are dropped in the same pass that looks for the callback.
				if (currentCallback == null) {
					iterator.remove();
				} else if (currentCallback.equals(callback)) {
					iterator.remove();
				}
			}
		}
	}

	public void notifySyncModeChanged(SyncInfo syncInfo, SyncMode syncMode)
	{
		synchronized (stateCallbacks) {
			// Iterating over a copy lets dead references be removed from the real list during the
			// loop. A callback on the same thread can also re-enter the lock to add or remove
			// entries without a ConcurrentModificationException.
			Iterator<WeakReference<MailSyncStateCallback>> iterator = new ArrayList<WeakReference<MailSyncStateCallback>>(stateCallbacks).iterator();
			while (iterator.hasNext()) {
				WeakReference<MailSyncStateCallback> reference = iterator.next();
				MailSyncStateCallback callback = reference.get();
				if (callback == null) {
					stateCallbacks.remove(reference);
				} else {
					callback.onSyncModeChanged(syncInfo, syncMode);
				}
			}
		}
	}
}
