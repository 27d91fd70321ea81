/*
 * Shows the read status of one sent mail: a header with the subject, sent time and recipient
 * counts, then a list of recipients with per-row and cancel-all actions. bindReceiptData reads the
 * MailItem from the arguments, fills the header, attaches an empty adapter and loads the recipient
 * summary in the background. pendingAddresses is the state shared with the adapter. Adding an
 * address shows that row's spinner, and the progress indicator replaces the cancel-all button
 * through updateCancelAllButton. Removing the address when a task completes restores both. Every
 * cancel goes through showCancelConfirm first.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.receipt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.DateFormatter;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.list.ReceiptRecipient;
import com.nhn.pwe.android.core.mail.model.list.ReceiptSummary;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.task.ApiTask;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.list.receipt.ReceiptCancelTask;
import com.nhn.pwe.android.core.mail.task.list.receipt.ReceiptListTask;
import com.nhn.pwe.android.core.mail.task.list.receipt.ReceiptSummaryTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment2;
import com.nhn.pwe.android.core.mail.ui.main.base.FragmentHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import result.TaskResult;

import org.apache.commons.lang3.StringUtils;

import event.EventBus;
import event.Events;

import navigation.FragmentType;

public class ReadStatusDetailFragment extends BaseFragment2 {

    /**
     * Bundle key that newInstance writes and bindReceiptData reads back.
     */
    private static final String ARG_MAIL_DATA = "ReadStatusMailData";

    @BindView(R.id.readStatusDetailSubjectView)
    TextView detailSubjectView;
    @BindView(R.id.readStatusDetailTimeView)
    TextView detailTimeView;
    @BindView(R.id.readTotalStatusDetailTimeView)
    TextView detailTotalStatusView;
    @BindView(R.id.readStatusDetailReceiverCountView)
    TextView detailReceiverCountView;
    @BindView(R.id.readStatusDetailTotalStatusContainer)
    ViewGroup detailTotalStatusContainer;
    @BindView(R.id.readStatusDetailDivider1)
    View detailDivider1;
    @BindView(R.id.readStatusDetailAllCancelButton)
    TextView cancelAllButton;
    @BindView(R.id.readStatusDetailCancelAllProgress)
    ProgressBar cancelAllProgressView;
    @BindView(R.id.readStatusDetailListView)
    ListView listView;

    private MailItem mailData = null;

    private ReadStatusDetailAdapter adapter;

    /**
     * Passed by reference to the adapter, so it must be mutated rather than reassigned, or the
     * rows would stop seeing pending cancels.
     */
    private Set<String> pendingAddresses = new HashSet<>();

    /**
     * Stores the mail in the arguments and wraps the fragment with the detail screen's type id for
     * navigation.
     */
    public static FragmentHolder newInstance(MailItem mailData) {

        Fragment fragment = new ReadStatusDetailFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_MAIL_DATA, mailData);

        fragment.setArguments(args);
        return new FragmentHolder(fragment, FragmentType.TYPE_READ_STATUS_DETAIL.getId());
    }

    /**
     * Posts an event that opens this mail. It relies on mailData having been set by
     * bindReceiptData.
     */
    @OnClick(R.id.readStatusDetailSubjectView)
    void onSubjectClicked() {
        EventBus.getInstance().post(new Events.MailListOpenEvent(mailData.getMailId(), true));
        MailApplication.sendTrackerPage("rec.read");
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.check_read_detail_fragment_layout, null);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        getActionBarController().setTitle(
                MailApplication.getString(R.string.mailbox_receipt_confirmed), 0);
        getActionBarController().setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
    }

    @Override
    public void bindReceiptData(Bundle savedInstanceState, boolean forceBind) {
        super.bindReceiptData(savedInstanceState, forceBind);

        // mailData is first set here, so the click and cancel handlers depend on this method
        // having run.
        mailData = getArguments().getParcelable(ARG_MAIL_DATA);

        // set mail info
        String subject = StringUtils.isEmpty(mailData.getSubject()) ?
                MailApplication.getString(R.string.maillist_no_subject) : mailData.getSubject()
                .replaceAll("\\r\\n", "");

        // An empty subject falls back to the no-subject string. Otherwise, each CR LF pair is
        // removed, while a lone CR or LF stays.
        detailSubjectView.setText(subject);
        detailTimeView.setText(DateFormatter.formatDateTime(mailData
                .getSentTime()));

        // Only a mail of type TEXT gets the text-type label, in the confidential color. Any other
        // type gets an empty label.
        String totalStatus = StringUtils.equals(mailData.getType(), "TEXT") ?
                MailApplication.getString(R.string.read_texttype_mail) : "";

        detailTotalStatusView.setText(totalStatus);
        detailTotalStatusView.setTextColor(getResources().getColor(StringUtils.equals(mailData.getType(), "TEXT") ?
                R.color.mailListConfidential
                : R.color.textItemColor_7A));

        // Fills the count string with the recipient count and total, then highlights the phrase
        // built from the total.
        Spannable formatted = MessageBuilder.format(R.string.maillist_receipt_read_count,
                mailData.getRecipientCount(), mailData.getRecipientTotal())
                .highlight(MailApplication.getString(R.string.maillist_receipt_someone,
                        mailData.getRecipientTotal()), R.color.settingSignColunt)
                .build();

        detailReceiverCountView.setText(formatted);

        // The cancel-all button stays hidden until the summary loads and updateCancelAllButton
        // decides on it.
        cancelAllButton.setVisibility(View.GONE);
        // The total status block and its divider appear only for two or more recipients. For
        // example, a count of 1 hides both.
        detailTotalStatusContainer.setVisibility(mailData.getRecipientCount() >= 2 ?
                View.VISIBLE : View.GONE);
        detailDivider1.setVisibility(mailData.getRecipientCount() >= 2 ?
                View.VISIBLE : View.GONE);

        // Starts with an empty mutable list so that replaceItems can fill it in place when the
        // summary arrives.
        adapter = new ReadStatusDetailAdapter(this, 0, new ArrayList<>(), pendingAddresses);
        listView.setAdapter(adapter);

        refreshMenu();

        new ReceiptSummaryTask(mailData.getMailId())
                .withPrecondition(ApiTask.ApiTaskPrecondition.PRECONDITION_NETWORK)
                .setCallback(new MailTask.TaskCallback<ReceiptSummary>() {
            @Override
            public void onTaskComplete(int callerId, TaskResult result, ReceiptSummary summary) {
                // Ignores a summary for a different mail id. On failure, the list stays empty and
                // the cancel-all button stays hidden.
                if (result.isSuccess() && mailData.getMailId() == summary.getMailId()) {
                    adapter.replaceItems(summary.getReceipts());
                    updateCancelAllButton();
                }
            }
        }).execute();
    }

    /**
     * Called from the adapter's row button. The cancel starts only if the dialog is confirmed.
     */
    public void confirmCancelRecipient(ReceiptRecipient recipient) {
        showCancelConfirm(() -> cancelRecipientConfirmed(recipient));
    }

    private void cancelRecipientConfirmed(ReceiptRecipient recipient) {
        cancelRecipient(recipient);
    }

    /**
     * 받은이를 취소한다.
     *
     * @param recipient ReceiptRecipient
     */
    public void cancelRecipient(final ReceiptRecipient recipient) {

        // set pending set for cancel
        pendingAddresses.add(recipient.getAddress());

        // Redraws first so the row shows its spinner, and the cancel-all button shows progress,
        // while the request runs.
        adapter.notifyDataSetChanged();
        updateCancelAllButton();

        new ReceiptCancelTask(mailData.getMailId(), recipient.getReceiptId(),
                recipient.getAddress())
                .withPrecondition(ApiTask.ApiTaskPrecondition.PRECONDITION_NETWORK)
                .setCallback(new MailTask.TaskCallback<ApiResponse>() {
            @Override
            public void onTaskComplete(int callerId, TaskResult result, ApiResponse data) {

                // The result is applied only if the address is still pending. If a cancel-all
                // completion has already removed it, this result is dropped, and the row keeps
                // whatever updateItems set.
                if (pendingAddresses.contains(recipient.getAddress())) {
                    pendingAddresses.remove(recipient.getAddress());

                    if (result.isSuccess()) {
                        adapter.markCancelSent(recipient.getAddress());
                    } else {
                        adapter.markCancelFailed(recipient.getAddress());
                    }

                    updateCancelAllButton();
                }
            }
        }).execute();

        // Sends the tracker page once per confirmed single cancel, whatever the outcome.
        MailApplication.sendTrackerPage("rec.cancel");
    }

    /**
     * 보이는 모든 받은이를 취소한다.
     */
    @OnClick(R.id.readStatusDetailAllCancelButton)
    void retrieveMailFromMultiRecipient() {
        MailApplication.sendTrackerPage("rec.cancelall");

        // Tracking happens before the dialog, so it also counts taps that are later declined.
        showCancelConfirm(this::cancelAllRecipients);
    }

    /**
     * Marks every cancelable row as pending, then fetches the mail's recipient list and merges it
     * into the rows with updateItems. It sends no per-recipient cancel request itself.
     */
    private void cancelAllRecipients() {
        List<ReceiptRecipient> recipients = adapter.getCancelableItems();
        final List<String> pendingIds = new ArrayList<>();

        for (ReceiptRecipient recipient : recipients) {
            pendingIds.add(recipient.getAddress());
        }
        pendingAddresses.addAll(pendingIds);

        new ReceiptListTask(mailData.getMailId())
                .withPrecondition(ApiTask.ApiTaskPrecondition.PRECONDITION_NETWORK)
                .setCallback(new MailTask.TaskCallback<List<ReceiptRecipient>>() {
            @Override
            public void onTaskComplete(int callerId, TaskResult result, List<ReceiptRecipient> data) {
                // A null list skips the merge, but the batch's pending addresses are still
                // cleared, so the spinners always end.
                if (data != null) {
                    adapter.updateItems(data);
                }
                // Removes only this batch's addresses. Any of those that a single cancel also
                // added are cleared too, so that cancel's own result is later ignored.
                pendingAddresses.removeAll(pendingIds);
                updateCancelAllButton();
            }
        }).execute();

        // Redraws so every batched row shows its spinner while the list request runs.
        adapter.notifyDataSetChanged();
        updateCancelAllButton();
    }

    /**
     * 확인 창
     */
    private void showCancelConfirm(Runnable onConfirm) {
        // The negative button has no listener, so declining just closes the dialog without
        // touching pendingAddresses.
        new AlertDialog.Builder(getDrawerActivity())
                .setTitle(R.string.noti_cancel_sending)
                .setMessage(R.string.maillist_delete_if_cancel_sending_popup)
                .setPositiveButton(R.string.popup_confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.dialogue_no, null)
                .create().show();
    }

    /**
     * 전체 취소 버튼 상태
     */
    private void updateCancelAllButton() {
        // While anything is pending, the button becomes INVISIBLE rather than GONE, so it keeps
        // its layout space under the progress indicator. Otherwise, the button shows only if some
        // row is still cancelable.
        if (pendingAddresses.size() > 0) {
            cancelAllProgressView.setVisibility(View.VISIBLE);
            cancelAllButton.setVisibility(View.INVISIBLE);
        } else {
            cancelAllProgressView.setVisibility(View.GONE);
            cancelAllButton.setVisibility(adapter.hasCancelableItems() ? View.VISIBLE : View.GONE);
        }
    }
}
