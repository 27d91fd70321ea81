package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;

/**
 * Answer of /json/approve/accept and /json/approve/reject, filled by Gson. Success is read from
 * Result; status tells "succeed", "alreadyAccept" or "alreadyReject".
 */
public class ApprovalResult extends Result {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
