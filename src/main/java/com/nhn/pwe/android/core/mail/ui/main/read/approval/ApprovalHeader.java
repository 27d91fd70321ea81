/*
 * Builds and drives the approval bar shown above a mail being read, where the user can accept the
 * mail or reject it with a reason. setApprovalState must run first, because it stores the mail and
 * approval id that every request and status lookup uses, and it sets the buttons from the stored
 * flags. Accepting sends an approval task straight away. Rejecting first opens
 * ApprovalRejectDialog and sends the task only when that dialog reports the positive button. For a
 * mail already flagged as rejected, the stored reason is fetched from the API and shown under the
 * buttons.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.approval;

import android.content.DialogInterface;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.model.read.ApprovalResult;
import com.nhn.pwe.android.core.mail.model.read.ApprovalState;
import com.nhn.pwe.android.core.mail.model.read.ApprovalStatus;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.TaskOptions;
import com.nhn.pwe.android.core.mail.task.approval.ApprovalTask;
import com.nhn.pwe.android.core.mail.ui.main.read.MailReadPageFragment;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents;

import events.EventDispatcher;
import logging.Logger;
import tasks.TaskResult;
import toast.ToastUtils;

import org.apache.commons.lang3.StringUtils;

public class ApprovalHeader {

	private static final String LOG_TAG = ApprovalHeader.class.getSimpleName();

	/**
	 * Owning page fragment, used to inflate the layout, reach the activity's fragment manager and
	 * re-lay out its web view.
	 */
	MailReadPageFragment fragment;

	/**
	 * Root view of the bar, which attachTo adds to a parent.
	 */
	View layout;

	@BindView(R.id.mail_read_approval_accept)
	View approvalAcceptButton;

	@BindView(R.id.mail_read_approval_reject)
	View approvalRejectButton;

	@BindView(R.id.mail_read_approval_reject_info_layout)
	View rejectReasonLayout;

	@BindView(R.id.mail_read_approval_reject_info_layout_divide)
	View rejectReasonDivider;

	@BindView(R.id.mail_read_approval_reject_reason)
	TextView rejectReasonText;

	/**
	 * Set only by setApprovalState; until then any request or status lookup here dereferences
	 * null.
	 */
	private MailItem mailModel;

	private String approvalId;

	public ApprovalHeader(MailReadPageFragment fragment) {
		this.fragment = fragment;
		// Inflated with no parent, so nothing is attached until attachTo is called.
		layout = fragment.getLayoutInflater().inflate(R.layout.mail_read_approval, null);
		// Fills the bound view fields and connects the two button clicks to the handlers below.
		ButterKnife.bind(this, layout);
	}

	@OnClick(R.id.mail_read_approval_accept)
	public void onApprovalAccept() {
		requestApproval(ApprovalState.ACCEPT, "");
	}

	@OnClick(R.id.mail_read_approval_reject)
	public void onApprovalReject() {
		ApprovalRejectDialog approvalRejectDialog = ApprovalRejectDialog.newInstance();
		// The lambda keeps a reference to this dialog instance so the typed reason can be read
		// back once the dialog reports its result.
		approvalRejectDialog.setListener((dialogInterface, which) -> onRejectConfirmed(approvalRejectDialog, dialogInterface, which));
		DeviceUtils.showDialogFragment(approvalRejectDialog, fragment.getActivity().getSupportFragmentManager(), ApprovalRejectDialog.TAG);
	}

	private void onRejectConfirmed(ApprovalRejectDialog approvalRejectDialog, DialogInterface dialogInterface, int which) {
		// The dialog's cancel path reports 0, which is not BUTTON_POSITIVE (-1), so cancelling
		// sends nothing and leaves the bar unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String rejectReason = approvalRejectDialog.getRejectReason();
			showRejectReason(rejectReason);
			requestApproval(ApprovalState.REJECT, rejectReason);
			// The reason rows may have just changed visibility, so the web view is asked to lay
			// out again.
			fragment.getWebView().refreshLayout();
		}
	}

	private void requestApproval(final ApprovalState approvalState, String reason) {
		ApprovalTask approvalTask = new ApprovalTask(approvalState, reason, mailModel, approvalId);
		approvalTask.setPrecondition(TaskOptions.ApiTaskPrecondition.PRECONDITION_NETWORK)
				.setCallback(new MailTask.TaskCallback<ApprovalResult>() {
					@Override
					public void onComplete(int resultCode, TaskResult result, ApprovalResult data) {
						// Only a successful result posts the change event; a failed task posts
						// nothing here.
						if (result.isSuccess()) {
							EventDispatcher.getInstance().post(new ReadEvents.ApprovalChangedEvent(mailModel.getMailId()));
						}
					}
				})
				.execute();

		// The toast and button update below run right after execute returns, not from the task
		// callback, so they reflect the requested state rather than the server's reply.
		Spannable message;
		int color = R.color.settingSignColunt;
		if (approvalState == ApprovalState.ACCEPT) {
			message = MessageBuilder.from(R.string.approval_approved_mail)
					.appendColored(R.string.approval_accepted_state, color)
					.build();
		} else {
			message = MessageBuilder.from(R.string.approval_rejected_mail)
					.appendColored(R.string.approval_reject_state, color)
					.build();
		}
		ToastUtils.show(MailApplication.getAppContext(), message, Toast.LENGTH_SHORT);
		updateButtons(approvalState);

	}

	/**
	 * Called only for mails whose flags say rejected, to recover the reason text. A response that
	 * reports no success is passed to onFailure, so both failure paths end in the same log line.
	 */
	private void loadApprovalStatus() {
		ApiClient.getApi()
				.getApprovalStatus(mailModel.getMailId(), approvalId)
				.enqueue(new ApiCallbacks.ApiCallback<ApprovalStatus>() {
					@Override
					public void onSuccess(ApprovalStatus result) {
						if (result.isSuccess()) {
							onApprovalStatusLoaded(result);
						} else {
							onFailure(result.getCode(), result.getMessage());
						}
					}

					@Override
					public void onFailure(int code, String message) {
						Logger.i(LOG_TAG, "Request approval status failed (" + code + ")\n" + message);
					}
				});
	}

	public void onApprovalStatusLoaded(ApprovalStatus approvalStatus) {
		// Only a rejected status with a non-empty reason changes the view; any other state or an
		// empty reason leaves it as it is.
		if (approvalStatus.getState() == ApprovalState.REJECT) {
			String reason = approvalStatus.getRejectReason();

			if (StringUtils.isNotEmpty(reason)) {
				showRejectReason(reason);
				fragment.getWebView().refreshLayout();
			}
		}
	}

	private void updateButtons(ApprovalState state) {
		// While a state is neither accepted nor rejected, both buttons stay enabled. Once either
		// holds, both are disabled and only the matching button is marked selected.
		approvalAcceptButton.setEnabled(!state.isAccepted() && !state.isRejected());
		approvalAcceptButton.setSelected(state.isAccepted());
		approvalRejectButton.setEnabled(!state.isAccepted() && !state.isRejected());
		approvalRejectButton.setSelected(state.isRejected());
	}

	private void showRejectReason(String reason) {
		// StringUtils.isEmpty treats null and "" alike, so either value hides both the reason row
		// and its divider.
		int visibility = StringUtils.isEmpty(reason) ? View.GONE : View.VISIBLE;
		rejectReasonLayout.setVisibility(visibility);
		rejectReasonDivider.setVisibility(visibility);
		rejectReasonText.setText(reason);
	}

	public void attachTo(ViewGroup viewGroup) {
		viewGroup.addView(layout);
	}

	public void setApprovalState(MailItem mailItem, String approvalId, long appInfo) {
		mailModel = mailItem;
		this.approvalId = approvalId;
		// The flags tell whether the mail was already accepted or rejected
		if (ApprovalFlags.isAccepted(appInfo)) {
			updateButtons(ApprovalState.ACCEPT);
		} else if (ApprovalFlags.isRejected(appInfo)) {
			updateButtons(ApprovalState.REJECT);
			loadApprovalStatus();
		} else {
			updateButtons(ApprovalState.BEFORE);
		}
	}
}
