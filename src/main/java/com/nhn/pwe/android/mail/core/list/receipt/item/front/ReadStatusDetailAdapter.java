/*
 * Binds the recipient read-status list to rows. Each row shows the name and address, then either a
 * cancel-in-progress spinner or a state label, a read date or nothing, plus a cancel button for
 * recipients that can still be cancelled. The list given to the constructor is the adapter's
 * backing list, so swapData and the update methods change it in place and then call
 * notifyDataSetChanged. The set of addresses being cancelled is supplied by the caller, and the
 * adapter only reads it while drawing. Cancel-button taps are forwarded to the registered
 * OnAdapterEventListener with the row's data.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReadStatusDetailAdapter extends ArrayAdapter<ReadStatusDetailData> implements View.OnClickListener {

    private Context context;
    private OnAdapterEventListener listener;

    private int profileViewIconSize = 0;
    private int profileViewTextSize = 0;

    private List<ReadStatusDetailData> dataList;
    /**
     * Addresses in this set show a progress spinner instead of the status and cancel controls;
     * lookups are exact and case-sensitive.
     */
    private Set<String> retrievingAddressSet;

    public ReadStatusDetailAdapter(Context context, int resource, List<ReadStatusDetailData> list, Set<String> retrievingAddressSet) {
        super(context, resource, list);
        this.context = context;
        this.dataList = list;
        this.profileViewIconSize = context.getResources().getDimensionPixelSize(R.dimen.profile_view_icon_size);
        this.profileViewTextSize = context.getResources().getDimensionPixelSize(R.dimen.profile_view_text_size);
        this.retrievingAddressSet = retrievingAddressSet;
    }

    /**
     * Clears and refills the same list passed to super, so ArrayAdapter sees the new items without
     * a new adapter being built.
     */
    public void swapData(final List<ReadStatusDetailData> readStatusDetailDataList) {
        dataList.clear();
        dataList.addAll(readStatusDetailDataList);
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one row passes isCancelAvailable, and false for an empty list.
     */
    public boolean hasCancelAvailableData() {
        for(ReadStatusDetailData readStatusDetailData : dataList) {
            if(readStatusDetailData.isCancelAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new list holding the same item objects, in display order.
     */
    public List<ReadStatusDetailData> getCancelAvailableDataList() {
        List<ReadStatusDetailData> cancelAvailableDataList = new ArrayList<>();
        for(ReadStatusDetailData readStatusDetailData : dataList) {
            if(readStatusDetailData.isCancelAvailable()) {
                cancelAvailableDataList.add(readStatusDetailData);
            }
        }

        return cancelAvailableDataList;
    }

    /**
     *
     * 메일 발송취소를 시도한 수신자 중에 성공한 수신자들을 업데이트.
     * @param successList
     */
    public void onMailRetrieved(List<ReadStatusDetailData> successList) {
        // Rows are matched to refreshed items by exact recipient address and overwritten field by
        // field through setData, so row objects and their positions stay the same; rows with no
        // refreshed item are left as they are.
        Map<String, ReadStatusDetailData> map = convertRefreshedDataToMap(successList);

        for(ReadStatusDetailData readStatusDetailData : dataList) {
            if(map.containsKey(readStatusDetailData.getRecipientAddress())) {
                readStatusDetailData.setData(map.get(readStatusDetailData.getRecipientAddress()));
            }
        }

        notifyDataSetChanged();
    }

    /**
     *
     * 메일 발송취소를 시도한 수신자 중에 실패한 수신자들을 업데이트.
     * @param failList
     */
    public void onMailRetrievingFailed(List<ReadStatusDetailData> failList) {
        // Applies the refreshed items of the failed recipients with the same address-keyed merge
        // used for successes.
        Map<String, ReadStatusDetailData> map = convertRefreshedDataToMap(failList);

        for(ReadStatusDetailData readStatusDetailData : dataList) {
            if(map.containsKey(readStatusDetailData.getRecipientAddress())) {
                readStatusDetailData.setData(map.get(readStatusDetailData.getRecipientAddress()));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 단일 수신자에게 발송취소 됐을 때 단일수신자 정보 업데이트.
     * @param successRecipientAddress
     */
    public void onMailRetrievedFromRecipient(String successRecipientAddress) {
        // Unlike the list merges, the address match here ignores case, and only the first matching
        // row is changed. setReadStatusCode keeps the row's status string in step, so the row
        // shows the cancelled label and no cancel button.
        for(ReadStatusDetailData readStatusDetailData : dataList) {
            if(StringUtils.equalsIgnoreCase(readStatusDetailData.getRecipientAddress(), successRecipientAddress)) {
                readStatusDetailData.setAvailableCancel("N");
                readStatusDetailData.setReadStatusCode(ReadStatusCode.CANCEL_SEND);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 단일 수신자에게 발송취소가 실패됐을 때 단일수신자 정보 업데이트.
     * @param failRecipientAddress
     */
    public void onMailRetrievingFromRecipientFailed(String failRecipientAddress) {
        for(ReadStatusDetailData readStatusDetailData : dataList) {
            // Marks the first case-insensitive match as cancel-failed and not cancellable; with
            // availableCancel "N", isCancelAvailable returns false and the button is hidden on the
            // next draw.
            if(StringUtils.equalsIgnoreCase(readStatusDetailData.getRecipientAddress(), failRecipientAddress)) {
                readStatusDetailData.setAvailableCancel("N");
                readStatusDetailData.setReadStatusCode(ReadStatusCode.CANCEL_SEND_FAIL);
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadStatusDetailData data = getItem(position);

        View resultView;
        ReadStatusDetailViewHolder readStatusDetailViewHolder;

        // A new row inflates the layout and builds a holder, while a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            resultView = View.inflate(getContext(), R.layout.read_status_detail_item_layout, null);
            readStatusDetailViewHolder = new ReadStatusDetailViewHolder(resultView);
        } else {
            resultView = convertView;
            readStatusDetailViewHolder = (ReadStatusDetailViewHolder) resultView.getTag();
        }

        resultView.setTag(readStatusDetailViewHolder);

        // The name view is hidden when the stripped name is null or empty, leaving only the
        // address.
        readStatusDetailViewHolder.nameView.setVisibility(StringUtils.isEmpty(data.getRecipientName()) ? View.GONE : View.VISIBLE);
        readStatusDetailViewHolder.nameView.setText(data.getRecipientName());
        readStatusDetailViewHolder.addressView.setText(data.getRecipientAddress());

        // While a cancel for this address is in progress only the spinner is shown, and every
        // status view and the button are hidden.
        if (retrievingAddressSet.contains(data.getRecipientAddress())) {
            readStatusDetailViewHolder.cancelProgress.setVisibility(View.VISIBLE);

            readStatusDetailViewHolder.readStatusView.setVisibility(View.GONE);
            readStatusDetailViewHolder.cancelButton.setVisibility(View.GONE);
            readStatusDetailViewHolder.readDateView.setVisibility(View.GONE);
            readStatusDetailViewHolder.cancelStatusView.setVisibility(View.GONE);
        } else {
            readStatusDetailViewHolder.cancelProgress.setVisibility(View.GONE);

            // Each branch sets the visibility of all three status views because a recycled row may
            // carry visibility left over from another state.
            switch (data.getReadStatusCode()) {
                // Cancel results replace the read-status label with the cancel label, using the
                // code's own string and color.
                case CANCEL_SEND:
                case CANCEL_SEND_FAIL:
                    readStatusDetailViewHolder.readStatusView.setVisibility(View.GONE);
                    readStatusDetailViewHolder.readDateView.setVisibility(View.GONE);

                    readStatusDetailViewHolder.cancelStatusView.setVisibility(View.VISIBLE);
                    readStatusDetailViewHolder.cancelStatusView.setText(data.getReadStatusCode().getStringResourceId());
                    readStatusDetailViewHolder.cancelStatusView.setTextColor(context.getResources().getColor(data.getReadStatusCode().getColorResourceId()));
                    break;
                case READ:
                    // 읽힘일 경우 읽은 시간 표시.
                    readStatusDetailViewHolder.cancelStatusView.setVisibility(View.GONE);
                    readStatusDetailViewHolder.readStatusView.setVisibility(View.GONE);

                    readStatusDetailViewHolder.readDateView.setVisibility(View.VISIBLE);
                    readStatusDetailViewHolder.readDateView.setText(DateUtils.formatSimpleDate(data.getReadTime()));
                    break;
                case TEXT:
                    // 텍스트 메일일 경우 그냥 아무 표시도 하지 않는다.
                    readStatusDetailViewHolder.cancelStatusView.setVisibility(View.GONE);

                    readStatusDetailViewHolder.readStatusView.setVisibility(View.GONE);
                    readStatusDetailViewHolder.readDateView.setVisibility(View.GONE);
                    break;
                // Every other code, including NOT_AVAILABLE for unknown strings and the
                // BEFORE_SEND variants, shows its label with its own string and color resources.
                default:
                    readStatusDetailViewHolder.cancelStatusView.setVisibility(View.GONE);

                    readStatusDetailViewHolder.readStatusView.setVisibility(View.VISIBLE);
                    readStatusDetailViewHolder.readDateView.setVisibility(View.GONE);
                    readStatusDetailViewHolder.readStatusView.setText(data.getReadStatusCode().getStringResourceId());
                    readStatusDetailViewHolder.readStatusView.setTextColor(context.getResources().getColor(data.getReadStatusCode().getColorResourceId()));
                    break;
            }

            // The row's data is stored on the button so onClick can recover which recipient was
            // tapped without a position lookup.
            readStatusDetailViewHolder.cancelButton.setVisibility((data.isCancelAvailable()) ? View.VISIBLE : View.GONE);
            readStatusDetailViewHolder.cancelButton.setOnClickListener(this);
            readStatusDetailViewHolder.cancelButton.setTag(data);
        }

        return resultView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the cancel button is handled, and with no listener set the tap does nothing.
        if (id == R.id.readStatusDetailCancelButton) {
            ReadStatusDetailData readStatusDetailData = (ReadStatusDetailData) v.getTag();
            if (listener != null) {
                listener.onRetrivevMailFromSingleRecipient(readStatusDetailData);
            }

        }

    }

    private Map<String, ReadStatusDetailData> convertRefreshedDataToMap(List<ReadStatusDetailData> resultList) {
        // When Utils.isEmpty reports the list empty, an empty map is returned and the merges
        // change no row; with duplicate addresses the later item overwrites the earlier one in the
        // map.
        Map<String, ReadStatusDetailData> dataMap = new HashMap<>();
        if(Utils.isEmpty(resultList)) {
            return dataMap;
        }

        for(ReadStatusDetailData data : resultList) {
            dataMap.put(data.getRecipientAddress(), data);
        }

        return dataMap;
    }

    public void setOnAdapterEventListener(OnAdapterEventListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views once per inflated row, so getView avoids repeated findViewById
     * calls.
     */
    static class ReadStatusDetailViewHolder {
        private TextView nameView;
        private TextView addressView;

        private TextView readStatusView;
        private TextView cancelStatusView;

        private TextView cancelButton;
        private ProgressBar cancelProgress;

        private TextView readDateView;

        public ReadStatusDetailViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.readStatusDetailNameView);
            this.addressView = (TextView) view.findViewById(R.id.readStatusDetailAddressView);
            this.readStatusView = (TextView) view.findViewById(R.id.readStatusView);
            this.cancelStatusView = (TextView) view.findViewById(R.id.cancelStatusView);
            this.cancelButton = (TextView) view.findViewById(R.id.readStatusDetailCancelButton);
            this.cancelProgress = (ProgressBar) view.findViewById(R.id.readStatusDetailCancelProgress);

            this.readDateView = (TextView) view.findViewById(R.id.readStatusDetailReadDateView);
        }
    }

    /**
     * Receives the row data of a tapped cancel button.
     */
    public interface OnAdapterEventListener {
        void onRetrivevMailFromSingleRecipient(ReadStatusDetailData data);
    }
}
