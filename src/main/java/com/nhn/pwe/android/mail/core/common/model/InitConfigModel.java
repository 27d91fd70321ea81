/*
 * Holds account configuration that Gson reads from JSON, on top of the Result base. Raw values
 * arrive as strings, Y/N enums or lists. The getters turn them into plain booleans, ints and
 * filtered string lists, with defaults for absent data. getSelectedFromName builds on
 * getFromNameList, and getIdomainInfos applies each entry's dormancy check.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InitConfigModel extends Result {
    @SerializedName("userName")
    private String userName;

    @SerializedName("userEmail")
    private String userEmail;

    @SerializedName("primaryEmailAddr")
    private String primaryEmailAddr;

    @SerializedName("FromNameList")
    private List<FromName> fromNameArray;

    @SerializedName("attachFileMaxSize")
    private long attachFileMaxSize;

    @SerializedName("bigFileUse")
    private boolean bigFileUse;

    @SerializedName("bigFileMaxSize")
    private long bigFileMaxSize;

    @SerializedName("bigFileMaxCount")
    private int bigFileMaxCount;

    @SerializedName("externalPop3Use")
    private boolean externalPop3Use;

    @SerializedName("hideImageUse")
    private boolean hideImageUse;

    @SerializedName("idomainInUse")
    private String idomainInUse;

    @SerializedName("idomainInfos")
    private List<IdomainInfos> idomainInfoList;

    @SerializedName("docThumbServer")
    private String docThumbServer;

    @SerializedName("ndriveServer")
    private String ndriveServer;

    @SerializedName("selectedFromName")
    private String selectedFromName;

    @SerializedName("spamMoveType")
    private String spamMoveType;

    @SerializedName("receiveBlock")
    private String receiveBlock;

    /**
     * Mapped through BooleanYN's "Y"/"N" names. A missing key leaves null, which getNewMessage
     * reads as false.
     */
    @SerializedName("newMessage")
    private BooleanYN newMessage;

    @SerializedName("useMultidepth")
    private BooleanYN useMultidepth;

    @SerializedName("notiType")
    private NotificationType notiType;

    @SerializedName("notiMailBox")
    private String notiMailBox;

    @SerializedName("appFirstScreen")
    private String appFirstScreen;

    /**
     * These starting values remain when the JSON lacks the key: true for the three auth flags and
     * false for downloadRestricted.
     */
    @SerializedName("hasAppAuth")
    private boolean hasAppAuth = true;

    @SerializedName("hasDriveAppAuth")
    private boolean hasDriveAppAuth = true;

    @SerializedName("hasOfficeAppAuth")
    private boolean hasOfficeAppAuth = true;

    @SerializedName("downloadRestricted")
    private boolean downloadRestricted = false;

    public String getAppFirstScreen() {
        return appFirstScreen;
    }

    public void setAppFirstScreen(String appFirstScreen) {
        this.appFirstScreen = appFirstScreen;
    }

    public boolean getNewMessage() {
        if (newMessage == null) {
            return false;
        }
        return newMessage.getValue();
    }

    /**
     * Maps the JSON strings "Y" and "N" to a boolean; find converts in the other direction.
     */
    public enum BooleanYN {
        @SerializedName("Y")
        True(true),
        @SerializedName("N")
        False(false);

        boolean value;

        BooleanYN(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }

        public static BooleanYN find(boolean bool) {
            if (bool) {
                return True;
            }
            return False;
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getPrimaryEmailAddr() {
        return primaryEmailAddr;
    }

    /**
     * Falls back in order: the explicit selected name, then the first non-empty name from
     * getFromNameList, then an empty string. For example, a null selectedFromName with names ""
     * and "Sales" returns "Sales".
     */
    public String getSelectedFromName() {
        if (StringUtils.isNotEmpty(selectedFromName)) {
            return selectedFromName;
        }

        List<String> fromList = getFromNameList();
        if (!Utils.isEmpty(fromList)) {
            return fromList.get(0);
        }

        return StringUtils.EMPTY;
    }

    /**
     * Only "Y" in any case gives true; null, empty, "N" or any other text gives false.
     */
    public boolean getReceiveBlock() {
        if (StringUtils.isEmpty(receiveBlock)) {
            return false;
        }

        if (receiveBlock.equalsIgnoreCase("Y")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null or empty gives 0. Otherwise the text is parsed, so "2" gives 2 and non-numeric text
     * throws NumberFormatException.
     */
    public int getSpamMoveType() {
        if (StringUtils.isEmpty(spamMoveType)) {
            return 0;
        }

        return Integer.valueOf(spamMoveType);
    }

    /**
     * One from-name entry. deleteKey is kept as the "Y"/"N" string from the JSON and exposed as a
     * boolean.
     */
    public class FromName {

        private static final String YES = "Y";
        private static final String NO = "N";

        @SerializedName("fromName")
        private String fromName;

        @SerializedName("fromSN")
        private String fromSN;

        @SerializedName("deleteKey")
        private String deleteKey;

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getFromSN() {
            return fromSN;
        }

        public void setFromSN(String fromSN) {
            this.fromSN = fromSN;
        }

        /**
         * True only for "Y" in any case; a null key reads as false.
         */
        public boolean getDeleteKey() {
            return YES.equalsIgnoreCase(deleteKey);
        }

        public void setDeleteKey(boolean deleteKey) {
            this.deleteKey = deleteKey ? YES : NO;
        }

    }

    /**
     * Returns null when the array is missing or empty, but an empty list when every entry's name
     * is empty. Names keep their JSON order.
     */
    public List<String> getFromNameList() {

        if (fromNameArray == null || fromNameArray.size() <= 0) {
            return null;
        }

        List<String> fromNameList = new ArrayList<String>();
        for (FromName fromAddress : fromNameArray) {
            if (StringUtils.isNotEmpty(fromAddress.getFromName())) {
                fromNameList.add(fromAddress.getFromName());
            }
        }
        return fromNameList;
    }

    public long getAttachFileMaxSize() {
        return attachFileMaxSize;
    }

    public boolean isBigFileUse() {
        return bigFileUse;
    }

    public long getBigFileMaxSize() {
        return bigFileMaxSize;
    }

    public int getBigFileMaxCount() {
        return bigFileMaxCount;
    }

    public boolean isExternalPop3Use() {
        return externalPop3Use;
    }

    public boolean isHideImageUse() {
        return hideImageUse;
    }

    /**
     * Accepts "Y" or "true" in any letter case, such as "y" or "TRUE"; null or any other text
     * gives false.
     */
    public boolean isIdomainInUse() {

        if ("Y".equalsIgnoreCase(idomainInUse) || "true".equalsIgnoreCase(idomainInUse)
                || "True".equalsIgnoreCase(idomainInUse)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One entry of the idomainInfos array. dormancy arrives as text and counts as set only when it
     * reads "true" in any case.
     */
    public class IdomainInfos {

        private static final String TRUE = "true";
        private static final String FALSE = "false";

        @SerializedName("dormancy")
        public String dormancy;

        @SerializedName("emailAddress")
        public String emailAddress;

        public boolean isDormancy() {
            return TRUE.equalsIgnoreCase(dormancy);
        }
    }

    /**
     * Returns null for a missing or empty array, like getFromNameList. Otherwise it returns the
     * non-empty addresses of entries that are not dormant, so an entry with dormancy "TRUE" is
     * skipped while one with "false" or a null dormancy is kept.
     */
    public List<String> getIdomainInfos() {

        if (idomainInfoList == null || idomainInfoList.size() <= 0) {
            return null;
        }

        List<String> idomainInfos = new ArrayList<String>();

        for (IdomainInfos infos : idomainInfoList) {
            if (StringUtils.isNotEmpty(infos.emailAddress) && !infos.isDormancy()) {
                idomainInfos.add(infos.emailAddress);
            }
        }
        return idomainInfos;
    }

    public String getDocThumbServer() {
        return docThumbServer;
    }

    public String getNdriveServer() {
        return ndriveServer;
    }

    @Override
    public String toString() {
        return userName + " / " + userEmail;
    }

    /**
     * Null, meaning the key was absent, reads as false.
     */
    public boolean getUseMultidepth() {
        if (useMultidepth == null) {
            return false;
        }
        return useMultidepth.getValue();
    }

    public NotificationType getNotiType() {
        return notiType;
    }

    public String getNotiMailBox() {
        return notiMailBox;
    }

    public boolean isHasAppAuth() {
        return hasAppAuth;
    }

    public boolean isHasOfficeAppAuth() {
        return hasOfficeAppAuth;
    }

    public boolean isHasDriveAppAuth() {
        return hasDriveAppAuth;
    }

    public boolean isDownloadRestricted() {
        return downloadRestricted;
    }
}
