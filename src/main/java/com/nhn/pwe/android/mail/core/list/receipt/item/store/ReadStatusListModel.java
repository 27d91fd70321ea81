package com.nhn.pwe.android.mail.core.list.receipt.item.store;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;

import java.util.Collections;
import java.util.List;

/**
 * Answer of /json/list/readReceipt, filled by Gson.
 */
public class ReadStatusListModel extends Result {

    @SerializedName("mailData")
    private List<ReadStatusListData> readStatusDataList;

    /**
     * Never null: an absent list gives an empty one.
     */
    public List<ReadStatusListData> getReadStatusDataList() {
        if (readStatusDataList == null) {
            return Collections.emptyList();
        }
        return readStatusDataList;
    }
}
