package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.Result;

/**
 * Answer of /json/approve/get, filled by Gson: the approval state of an approval mail and, for a
 * rejected one, the reason the approver gave.
 */
public class ApprovalInfo extends Result {

    @SerializedName("status")
    private ApprovalStatus status;

    @SerializedName("rejectMessage")
    private String rejectMessage;

    public ApprovalStatus getStatus() {
        return status;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }
}
