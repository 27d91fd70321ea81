/*
 * Gson-mapped response types for the mail settings API, grouped as static nested classes of one
 * interface. ExternalMailRemoteMail carries the list of external POP3 accounts plus a server-side
 * importing flag, and each ExternalFolderInfo entry holds its own ExternalSyncStatus from its last
 * fetch; the service layer walks that list to build import requests and to count successful syncs.
 * ReadSettingModel and NotificationSettingModel keep the server's raw mailbox strings and convert
 * them to folder serial numbers through FolderUtils only when their getters are called.
 */
package com.nhn.pwe.android.mail.core.setting.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

import java.util.List;

public interface MailSettingRemoteModel {
    /**
     * Extends Result, so callers check isSuccess before reading the list; the list can be null
     * when the JSON omits ExtPop3OptionList, since Gson leaves absent fields at their defaults.
     */
    public static class ExternalMailRemoteMail extends Result {

        @SerializedName("ExtPop3OptionList")
        private List<ExternalFolderInfo> extPop3OptionList;

        /**
         * True while the server is still importing; the service treats false as the import being
         * finished.
         */
        @SerializedName("isImportingPop3Mails")
        private boolean isImportingPop3Mails;

        @SerializedName("lastRetriveTime")
        private String lastRetriveTime;

        public List<ExternalFolderInfo> getExtPop3OptionList() {
            return extPop3OptionList;
        }

        public boolean isImportingPop3Mails() {
            return isImportingPop3Mails;
        }

        public String getLastRetriveTime() {
            return lastRetriveTime;
        }
    }

    public static class ExternalFolderInfo {
        @SerializedName("address")
        private String address;

        @SerializedName("applySpamFilter")
        private boolean applySpamFilter;

        @SerializedName("deleteFetchedMails")
        private boolean deleteFetchedMails;

        @SerializedName("fetchAddressBook")
        private boolean fetchAddressBook;

        @SerializedName("fetchOnlyNewMails")
        private boolean fetchOnlyNewMails;

        @SerializedName("fetchPeriodic")
        private boolean fetchPeriodic;

        @SerializedName("folderName")
        private String folderName;

        /**
         * The JSON key and the field name differ in capitalisation, so this annotation is what
         * binds folderSn to the field.
         */
        @SerializedName("folderSn")
        private int folderSN;

        @SerializedName("iconNo")
        private int iconNo;

        @SerializedName("lastRetriveTime")
        private String lastRetriveTime;

        /**
         * Null when the JSON has no lastStatus object; callers null-check it before reading the
         * status flag.
         */
        @SerializedName("lastStatus")
        private ExternalSyncStatus lastStatus;

        /**
         * Closed entries are left out of the import request and are not counted as successful
         * syncs, but they still count toward the total in the service.
         */
        @SerializedName("closed")
        private boolean closed;

        @SerializedName("pop3Sn")
        private int pop3Sn;

        @SerializedName("port")
        private int port;

        @SerializedName("recentFailureTime")
        private String recentFailureTime;

        @SerializedName("serviceName")
        private String serviceName;

        @SerializedName("userId")
        private String userId;

        public String getAddress() {
            return address;
        }

        public boolean isApplySpamFilter() {
            return applySpamFilter;
        }

        public boolean isDeleteFetchedMails() {
            return deleteFetchedMails;
        }

        public boolean isFetchAddressBook() {
            return fetchAddressBook;
        }

        public boolean isFetchOnlyNewMails() {
            return fetchOnlyNewMails;
        }

        public boolean isFetchPeriodic() {
            return fetchPeriodic;
        }

        public String getFolderName() {
            return folderName;
        }

        public int getFolderSN() {
            return folderSN;
        }

        public int getIconNo() {
            return iconNo;
        }

        public String getLastRetriveTime() {
            return lastRetriveTime;
        }

        public ExternalSyncStatus getLastStatus() {
            return lastStatus;
        }

        public int getPop3Sn() {
            return pop3Sn;
        }

        public int getPort() {
            return port;
        }

        public String getRecentFailureTime() {
            return recentFailureTime;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isClosed() {
            return closed;
        }
    }

    /**
     * Has no SerializedName annotations, so its JSON keys are whatever the Gson naming policy
     * derives from these field names.
     */
    public static class ExternalSyncStatus {

        private long addressCount;
        private long mailCount;
        private String message;
        /**
         * Read by the service as the success flag of the last fetch for that account.
         */
        private boolean status;

        public long getAddressCount() {
            return addressCount;
        }

        public long getMailCount() {
            return mailCount;
        }

        public String getMessage() {
            return message;
        }

        public boolean isStatus() {
            return status;
        }
    }

    public static class ReadSettingModel extends Result {

        /**
         * Kept as the server's mailbox string; the getter converts it on each call.
         */
        @SerializedName("firstFolderSN")
        private String firstFolderSN;

        /**
         * Converts the mailbox string with FolderUtils.mailBoxToFolderSN and turns the
         * FOLDER_SENT_TO_ME serial into 0, so callers never get that folder back as the first
         * screen; any other serial passes through unchanged.
         */
        public int getFirstFolderSN() {
            int folderSN = FolderUtils.mailBoxToFolderSN(firstFolderSN);
            if (folderSN == FolderUtils.FOLDER_SENT_TO_ME) {
                return 0;
            }
            return folderSN;
        }
    }

    public static class NotificationSettingModel extends Result {

        /**
         * Raw API name, matched against the NotificationType constants by getNotificationType.
         */
        @SerializedName("notiType")
        private String notiType;

        @SerializedName("notiMailBox")
        private String notiMailBox;

        @SerializedName("lineUse")
        private boolean lineUse;

        /**
         * Returns null both when notiType is absent and when it matches no constant, because find
         * also returns null for unknown names.
         */
        public NotificationType getNotificationType() {
            if (notiType != null) {
                return NotificationType.find(notiType);
            }
            return null;
        }

        /**
         * Parses the raw notiMailBox string into folder serial numbers with
         * FolderUtils.convertFolderSN; the opposite direction, convertMailBox, is used when these
         * folders are sent back.
         */
        public List<Integer> getNotificationFolderSN() {
            return FolderUtils.convertFolderSN(notiMailBox);
        }
    }
}
