/*
 * Callbacks through which the presenter updates the detail screen: header and row data, then the
 * results of bulk and per-recipient cancellation. EMPTY is an implementation that does nothing,
 * and the presenter holds it whenever no screen is attached, so callers never need a null check.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;

import java.util.List;

public interface ReadStatusDetailContainerInterface {
    void onReadStatusDetailHeaderChanged(MailBasicData mailBasicData);

    void onReadStatusDetailBodyChanged(List<ReadStatusDetailData> detailDataList);

    void onRetrievingDone(List<ReadStatusDetailData> itemData);

    void onRetrievingFailed(List<ReadStatusDetailData> itemData);

    void onRetrievingFromRecipientDone(String recipientAddress);

    void onRetrievingFromRecipientFailed(MailResultCode resultCode, String recipientAddress);

    /**
     * Every method is a no-op, so results that arrive while the screen is detached are simply
     * dropped.
     */
    ReadStatusDetailContainerInterface EMPTY = new ReadStatusDetailContainerInterface() {
        @Override
        public void onReadStatusDetailHeaderChanged(MailBasicData mailBasicData) {
        }

        @Override
        public void onReadStatusDetailBodyChanged(List<ReadStatusDetailData> detailDataList) {
        }

        @Override
        public void onRetrievingDone(List<ReadStatusDetailData> itemData) {
        }

        @Override
        public void onRetrievingFailed(List<ReadStatusDetailData> itemData) {
        }

        @Override
        public void onRetrievingFromRecipientDone(String recipientAddress) {
        }

        @Override
        public void onRetrievingFromRecipientFailed(MailResultCode resultCode, String recipientAddress) {
        }
    };

}
