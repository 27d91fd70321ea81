/*
 * Gson-mapped result of a read-mail request, extending Result: the mail's info, its thread list
 * and total, neighbouring mails, the nDrive server, raw attachments and an image-hiding flag.
 * Fields have no setters and are filled by deserialization; getAttachInfoList is the only getter
 * that transforms data.
 */
package com.nhn.pwe.android.mail.core.read.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.mail.model.AttachRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBodyRawData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadMailModel extends Result {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");

    @SerializedName("currentTime")
    private String currentTime;

    @SerializedName("fromAddressData")
    private ReadFromAddressData fromAddressData;

    @SerializedName("mailInfo")
    private MailBodyRawData mailInfo;

    @SerializedName("threadTotalCount")
    private int threadTotalCount;

    @SerializedName("threadData")
    private List<MailBodyRawData> threadData;

    @SerializedName("prevMailData")
    private MailBodyRawData prevMailData;

    @SerializedName("nextMailData")
    private MailBodyRawData nextMailData;

    @SerializedName("ndriveServer")
    private String nDriveServer;

    @SerializedName("attachList")
    private ReadAttachList attachList;

	/**
	 * Stays false when the response has no hideImage key.
	 */
	@SerializedName("hideImage")
    private boolean hideImage = false;

    public String getCurrentTime() {
        return currentTime;
    }

    public MailBodyRawData getMailInfo() {
        return mailInfo;
    }

    public int getThreadTotalCount() {
        return threadTotalCount;
    }

    public List<MailBodyRawData> getThreadData() {
        return threadData;
    }

    public MailBodyRawData getPrevMailData() {
        return prevMailData;
    }

    public MailBodyRawData getNextMailData() {
        return nextMailData;
    }

    /**
     * Returns an immutable empty list when the attachList object or its attachInfo array is
     * missing, so callers must not add to it. Otherwise each raw entry becomes an AttachInfo
     * stamped with mailInfo's mailSN, mimeSN, folderSN, subject and sender; two raw entries give
     * two AttachInfo objects carrying the same mail fields. mailInfo must be non-null whenever
     * attachments are present.
     */
    public List<AttachInfo> getAttachInfoList() {
        if (attachList == null || attachList.attachRawDataList == null) {
            return Collections.emptyList();
        }

        List<AttachInfo> attachInfoList = new ArrayList<AttachInfo>();
        for (AttachRawData attachRawData : attachList.attachRawDataList) {
            AttachInfo attachInfo = AttachInfo.ofRawData(attachRawData);
            attachInfo.setMailInfo(mailInfo.getMailSN(), mailInfo.getMimeSN(),
                    mailInfo.getFolderSN(), mailInfo.getSubject(), mailInfo.getFromAddress());
            attachInfoList.add(attachInfo);
        }

        return attachInfoList;
    }

    public String getnDriveServer() {
        return nDriveServer;
    }

    /**
     * Maps the nested attachList object; only its attachInfo array is read in this class.
     */
    static class ReadAttachList {
        @SerializedName("attachCount")
        private int attachCount;

        @SerializedName("attachSizeAll")
        private int attachSizeAll;

        @SerializedName("attachInfo")
        private List<AttachRawData> attachRawDataList;
    }

	public boolean isHideImage(){
		return hideImage;
	}
}
