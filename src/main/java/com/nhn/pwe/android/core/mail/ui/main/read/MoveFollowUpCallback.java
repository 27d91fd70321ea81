/*
 * Runs after the MoveMailTask started by MoveSyncCallback, and on success tells the owning page
 * fragment, with the task id and the moved set, that the mail moved.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import com.nhn.pwe.android.core.mail.task.MailTask;

import l0.TaskResult;

class MoveFollowUpCallback extends MailTask.TaskCallback<Boolean> {
	final MoveSyncCallback owner;

	MoveFollowUpCallback(MoveSyncCallback moveSyncCallback) {
		super();
		owner = moveSyncCallback;
	}

	@Override
	public void onSuccess(int taskId, TaskResult taskResult, Boolean result) {
		if (taskResult.isSuccess()) {
			owner.fragment.onMailMoved(taskId, owner.set);
		}
	}
}
