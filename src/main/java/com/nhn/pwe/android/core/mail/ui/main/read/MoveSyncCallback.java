/*
 * Handles the result of a move task. On success it logs, then starts a MoveMailTask for the same
 * set and target folder, chained to MoveFollowUpCallback, which notifies the page fragment. On
 * failure it records the move as a pending operation in the current account's mail list store.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.move.MoveMailTask;
import com.nhn.pwe.android.core.mail.task.pending.PendingOperation;

import java.util.Set;

import b0.Logger;

import l0.TaskResult;

import m0.MailListStore;
import m0.MailListStoreProvider;

class MoveSyncCallback extends MailTask.TaskCallback<Void> {
	MoveSyncCallback(MailReadPageFragment fragment, Set set, int targetFolderSn) {
		this.fragment = fragment;
		this.set = set;
		// Despite its name, position holds the target folder SN, which is passed as the second
		// argument to MoveMailTask.
		position = targetFolderSn;
	}

	final MailReadPageFragment fragment;
	final Set set;
	final int position;

	@Override
	public void onSuccess(int taskId, TaskResult taskResult, Void result) {
		if (taskResult.isSuccess()) {
			Logger.log("MailSync", "[RES-REMOTE-MOVE] : SUCCESS");
			new MoveMailTask(set, position, true, false, false, false)
					.setCallback(new MoveFollowUpCallback(this)).execute();
		}
	}

	@Override
	public void onFailure(int taskId, TaskResult taskResult, Void result) {
		if (taskResult.isSuccess()) {
			int key = MailPreferences.getInstance().getAccountId();
			// The store is looked up by the current account id; if there is none, nothing is
			// recorded.
			MailListStore mailListStore = MailListStoreProvider.getStore(key);
			if (mailListStore != null) {
				// Locks on the store so that applying the pending move does not interleave with
				// other code that synchronizes on the same store.
				synchronized (mailListStore) {
					mailListStore.applyPendingOperation(set, PendingOperation.MOVE);
				}
			}
		}
	}
}
