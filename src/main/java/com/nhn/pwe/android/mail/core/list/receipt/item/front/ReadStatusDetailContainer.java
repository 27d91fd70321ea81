/*
 * Shows the read-receipt detail screen for one sent mail: a header with subject, send time,
 * overall status and read count, and a list of per-recipient read states from which sending can be
 * cancelled. The presenter supplies the header through onReadStatusDetailHeaderChanged. Binding it
 * posts a load event, and the loaded rows come back through onReadStatusDetailBodyChanged. User
 * actions pass a confirmation dialog and then go out as posted events, and their results return
 * through the retrieving callbacks. retrievingAddressSet holds the addresses whose cancellation is
 * still pending, and it decides whether the progress spinner or the cancel-all button is shown.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReadStatusDetailContainer extends BaseContainer implements ReadStatusDetailContainerInterface,
        ReadStatusDetailAdapter.OnAdapterEventListener, View.OnClickListener {

    /**
     * Bundle key under which the list view's scroll state is saved and recovered.
     */
    private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyListView";
    private ListView detailListView;
    private ReadStatusDetailAdapter detailListAdapter;

    private ViewGroup detailTotalStatusContainer;
    private View detailDivider1;
    private TextView detailSubjectView;
    private TextView detailTimeView;
    private TextView detailTotalStatusView;
    private TextView detailReceiverCountView;
    private TextView cancelAllButton;
    private ProgressBar cancelAllProgressView;

    /**
     * Addresses of recipients with a cancellation request in flight; an empty set means nothing is
     * pending. The same set is handed to the adapter at construction, and a bulk result clears it
     * completely.
     */
    private Set<String> retrievingAddressSet = new HashSet<String>();
    /**
     * Scroll state recovered from a saved bundle. It is applied once, after the next row swap, and
     * then set back to null.
     */
    private Parcelable listViewSavedState = null;

    /**
     * Placeholder shown for an empty or null subject; it is filled in onCreateContainerView
     * because it needs getResources().
     */
    private String STR_NO_SUBJECT = "";

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup fragmentContainer) {
        STR_NO_SUBJECT = getResources().getString(R.string.maillist_no_subject);

        return inflater.inflate(R.layout.check_read_detail_fragment_layout, fragmentContainer);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        MailActionBar actionBar = getActionBar();
        actionBar.showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        actionBar.setTitle(getResources().getString(R.string.mailbox_receipt_confirmed), 0);

        detailTotalStatusContainer = (ViewGroup) findViewById(R.id.readStatusDetailTotalStatusContainer);
        detailDivider1 = findViewById(R.id.readStatusDetailDivider1);
        detailSubjectView = (TextView) findViewById(R.id.readStatusDetailSubjectView);
        detailSubjectView.setOnClickListener(this);
        detailTimeView = (TextView) findViewById(R.id.readStatusDetailTimeView);
        detailTotalStatusView = (TextView) findViewById(R.id.readTotalStatusDetailTimeView);
        detailReceiverCountView = (TextView) findViewById(R.id.readStatusDetailReceiverCountView);
        cancelAllButton = (TextView) findViewById(R.id.readStatusDetailAllCancelButton);
        // Stays hidden until loaded rows show that some recipient can still be cancelled.
        cancelAllButton.setVisibility(View.GONE);
        cancelAllButton.setOnClickListener(this);
        cancelAllProgressView = (ProgressBar) findViewById(R.id.readStatusDetailCancelAllProgress);

        detailListView = (ListView) findViewById(R.id.readStatusDetailListView);
        // The adapter starts with no rows; data arrives later through swapData.
        detailListAdapter = new ReadStatusDetailAdapter(getActivityContext(), 0, new ArrayList<ReadStatusDetailData>(),
                retrievingAddressSet);
        detailListView.setAdapter(detailListAdapter);
        detailListAdapter.setOnAdapterEventListener(this);

        blockFolderDrawerOpening();
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();
        final MailActionBar actionBar = getActionBar();
        actionBar.setTitle(getResources().getString(R.string.mailbox_receipt_confirmed), 0);
        actionBar.showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelable(STATE_SAVE_KEY_LISTVIEW, detailListView.onSaveInstanceState());
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        // The state is only kept here, not applied, because the list has no rows yet;
        // onReadStatusDetailBodyChanged applies it.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SAVE_KEY_LISTVIEW)) {
            listViewSavedState = savedInstanceState.getParcelable(STATE_SAVE_KEY_LISTVIEW);
        }
    }

    @Override
    public void onReadStatusDetailHeaderChanged(MailBasicData mailBasicData) {
        bindView(mailBasicData);
    }

    @Override
    public void onReadStatusDetailBodyChanged(List<ReadStatusDetailData> detailDataList) {
        detailListAdapter.swapData(detailDataList);
        // Button visibility depends on the new rows, so it is re-evaluated after every swap.
        invalidateCancalAllButton();

        // The saved position is restored only on the first load after recovery and then cleared,
        // so later reloads keep the current scroll.
        if (listViewSavedState != null) {
            detailListView.onRestoreInstanceState(listViewSavedState);
            listViewSavedState = null;
        }
    }

    /**
     * While any cancellation is pending, the spinner shows and the button is INVISIBLE, which
     * keeps its layout space. Otherwise the spinner is GONE and the button appears only if the
     * adapter reports a row that can still be cancelled.
     */
    private void invalidateCancalAllButton() {
        if (retrievingAddressSet.size() > 0) {
            cancelAllProgressView.setVisibility(View.VISIBLE);
            cancelAllButton.setVisibility(View.INVISIBLE);
        } else {
            cancelAllProgressView.setVisibility(View.GONE);
            cancelAllButton
                    .setVisibility(detailListAdapter.hasCancelAvailableData() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindView(MailBasicData mailBasicData) {
        // A null or empty subject becomes the placeholder. Otherwise each CRLF pair is removed, so
        // "Hi\r\nthere" shows as "Hithere"; a lone \n is left as it is.
        String subjectString = StringUtils.isEmpty(mailBasicData.getSubject()) ? STR_NO_SUBJECT : mailBasicData
                .getSubject().replaceAll("\\r\\n", "");

        detailSubjectView.setText(subjectString);
        detailTimeView.setText(DateUtils.formatDetailDate(mailBasicData.getSentDateTime()));
        detailTotalStatusView.setText(convertStatusCodeToString(mailBasicData.getTotalReadStatus(),
                mailBasicData.getReceiverCount()));
        detailTotalStatusView.setTextColor(getResources().getColor(
                convertStatusCodeToColorResourceId(mailBasicData.getTotalReadStatus())));

        // Fills the read-count template with the receiver count and the read count, then colours
        // the phrase for the read count inside it.
        Spannable countSpannable = WordHighlighter
                .create(R.string.maillist_receipt_read_count, mailBasicData.getReceiverCount(),
                        mailBasicData.getReadCount())
                .highlight(getString(R.string.maillist_receipt_someone, mailBasicData.getReadCount()),
                        R.color.settingSignColunt)
                .getResult();
        detailReceiverCountView.setText(countSpannable);

        // The button is hidden until fresh rows arrive. The total-status row and its divider show
        // only for two or more receivers: 1 receiver hides them, 3 shows them.
        cancelAllButton.setVisibility(View.GONE);
        detailTotalStatusContainer.setVisibility(mailBasicData.getReceiverCount() >= 2 ? View.VISIBLE : View.GONE);
        detailDivider1.setVisibility(mailBasicData.getReceiverCount() >= 2 ? View.VISIBLE : View.GONE);

        // Every header bind starts a remote reload, so resetting the mail always refreshes the
        // rows.
        loadDetailData();
    }

    private void loadDetailData() {
        postEvent(new ReadStatusDetailEvent.LoadRemoteReadStatusDetailEvent());
    }

    @Override
    public void onRetrivevMailFromSingleRecipient(ReadStatusDetailData itemData) {
        retrieveMailFromSingleRecipient(itemData);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.readStatusDetailAllCancelButton) {
            // Cancel-all works on the adapter's current cancel-available rows; tapping the subject
            // asks the presenter to open the mail.
            retrieveMailFromMultiRecipient(detailListAdapter.getCancelAvailableDataList());
        } else if (id == R.id.readStatusDetailSubjectView) {
            postEvent(new ReadStatusDetailEvent.OpenMail());
        }
    }

    @Override
    public void onRetrievingDone(List<ReadStatusDetailData> itemData) {
        // A bulk result clears every pending address at once, whatever items the result lists.
        retrievingAddressSet.clear();
        detailListAdapter.onMailRetrieved(itemData);
        invalidateCancalAllButton();
    }

    @Override
    public void onRetrievingFailed(List<ReadStatusDetailData> itemData) {
        retrievingAddressSet.clear();
        detailListAdapter.onMailRetrievingFailed(itemData);
        invalidateCancalAllButton();
    }

    @Override
    public void onRetrievingFromRecipientDone(String recipientAddress) {
        // Results for addresses that are not pending are ignored, so duplicate or late callbacks
        // leave the adapter and button untouched.
        if (retrievingAddressSet.contains(recipientAddress)) {
            retrievingAddressSet.remove(recipientAddress);
            detailListAdapter.onMailRetrievedFromRecipient(recipientAddress);
            invalidateCancalAllButton();
        }
    }

    @Override
    public void onRetrievingFromRecipientFailed(MailResultCode resultCode, String recipientAddress) {
        if (retrievingAddressSet.contains(recipientAddress)) {
            retrievingAddressSet.remove(recipientAddress);
            detailListAdapter.onMailRetrievingFromRecipientFailed(recipientAddress);
            invalidateCancalAllButton();
        }
    }

    /**
     * Runs positiveRunnable only when the user confirms; the negative button has no listener and
     * only dismisses. A null runnable makes confirm do nothing.
     */
    private void showRetrievingConfirmDialog(final Runnable positiveRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setTitle(R.string.noti_cancel_sending);
        builder.setMessage(R.string.maillist_delete_if_cancel_sending_popup);
        builder.setPositiveButton(R.string.popup_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveRunnable != null) {
                    positiveRunnable.run();
                }
            }
        });
        builder.setNegativeButton(R.string.dialogue_no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void retrieveMailFromSingleRecipient(final ReadStatusDetailData item) {
        showRetrievingConfirmDialog(new Runnable() {
            @Override
            public void run() {
                // The address is marked pending and the row redrawn before the event is posted, so
                // the spinner is already showing when the result callback arrives.
                retrievingAddressSet.add(item.getRecipientAddress());
                detailListAdapter.notifyDataSetChanged();
                invalidateCancalAllButton();
                postEvent(new ReadStatusDetailEvent.RetrieveMailFromRecipientEvent(item.getMessageID(), item
                        .getRecipientAddress()));
            }
        });
    }

    private void retrieveMailFromMultiRecipient(final List<ReadStatusDetailData> cancelAvailableDataList) {
        showRetrievingConfirmDialog(new Runnable() {
            @Override
            public void run() {
                List<String> addressList = new ArrayList<String>();
                String messageId = "";

                // Every listed recipient is marked pending before the single bulk event for the
                // whole mail is posted.
                for (ReadStatusDetailData item : cancelAvailableDataList) {
                    if (StringUtils.isEmpty(messageId)) {
                        messageId = item.getMessageID();
                    }

                    addressList.add(item.getRecipientAddress());
                    retrievingAddressSet.add(item.getRecipientAddress());
                }
                postEvent(new ReadStatusDetailEvent.RetrieveMailEvent());
                detailListAdapter.notifyDataSetChanged();
                invalidateCancalAllButton();
            }
        });
    }

    /**
     * Only the code "TEXT" maps to a label; any other code, including null, gives an empty string.
     */
    private String convertStatusCodeToString(String statusCode, int receiverCount) {
        if (StringUtils.equals(statusCode, "TEXT")) {
            return getResources().getString(R.string.read_texttype_mail);
        }

        return "";
    }

    /**
     * "TEXT" gets the confidential colour; every other code, including null, gets the default text
     * colour.
     */
    private int convertStatusCodeToColorResourceId(String statusCode) {
        if (StringUtils.equals(statusCode, "TEXT")) {
            return R.color.mailListConfidential;
        }

        return R.color.textItemColor_7A;
    }
}
