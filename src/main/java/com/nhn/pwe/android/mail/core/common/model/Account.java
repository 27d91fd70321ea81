/*
 * Holds one mail account's identity, profile and server-provided settings as in-memory fields,
 * with two exceptions: the signature and the detail-preview flag live in a per-account
 * SharedPreferences file named uuid + "Account". The uuid therefore decides which preference file
 * those accessors use, so setUuid switches the stored signature and preview flag the account sees.
 * The preference-backed accessors read the context from ContextProvider on every call, so that
 * provider must hold a context first. Several flags start as true and domainId starts at -1 until
 * set.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Account {

    /**
     * Also forms the name of this account's SharedPreferences file, together with PREFERENCE.
     */
    private String uuid;

    private String userId;

    private String primaryEmail;

    private String writePrimaryEmail;

    private String nPushId;

    private List<String> fromNameList;

    private String selectedFromName;

    private String userName;

    private boolean receiveBlock;

    private int spamMoveType;

    private int appFirstScreen;

    /**
     * Defaults to true, as do isScreenWidthFit, bigFileUse, isFinishedExternalFolder and
     * useMultidepth.
     */
    private boolean newMessage = true;

    private String referer;

    /**
     * Suffix for the preference file name. Example: uuid "abc" uses the file "abcAccount".
     */
    private static final String PREFERENCE = "Account";

    private static final String PREFERENCE_SIGN = "Sign";

    private static final String PREFERENCE_DETAIL_PREVIEW_ENABLED = "DetailPreviewEnabled";

    private String profileUrl;

    private String profileContent;

    private boolean isScreenWidthFit = true;

    private NotificationSetting notificationSetting;

    /**
     * -1 stands for no domain id assigned yet.
     */
    private int domainId = -1;

    private boolean readExpandHeader = false;

    private boolean showMyFolder;

    private long attachFileMaxSize;

    private boolean bigFileUse = true;

    private long bigFileMaxSize;

    private int bigFileMaxCount;

    private boolean externalPop3Use;

    private boolean hideImageUse = false;

    private boolean idomainInUse;

    private List<String> idomainInfos;

    /**
     * Written by setDetailPreviewEnabled, but isDetailPreviewEnabled reads the preference file,
     * not this field.
     */
    private boolean detailPreviewEnabled;

    private String docThumbServer;

    private String ndriveServer;

    private boolean isFinishedExternalFolder = true;

    private boolean useMultidepth = true;

    private boolean hasAppAuth;

    private boolean hasDriveAppAuth;

    private boolean hasOfficeAppAuth;

    private boolean downloadRestricted;

    private String domain;

    public Account(String userId) {
        // nameUUIDFromBytes gives a name-based UUID, so the same userId always yields the same
        // uuid and the same preference file. getBytes uses the platform default charset, and a
        // null userId throws here.
        this(UUID.nameUUIDFromBytes(userId.getBytes()).toString(), userId);
    }

    public Account(String uuid, String userId) {
        this.uuid = uuid;
        this.userId = userId;
        // Created eagerly, so getNotificationSetting normally returns this instance.
        this.notificationSetting = new NotificationSetting();
    }

    /**
     * Changing the uuid redirects later signature and detail-preview reads and writes to a
     * different preference file.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setWritePrimaryEmail(String writePrimaryEmail) {
        this.writePrimaryEmail = writePrimaryEmail;
    }

    public String getWritePrimaryEmail() {
        return this.writePrimaryEmail;
    }

    public String getNPushId() {
        return nPushId;
    }

    public void setNPushId(String nPushId) {
        this.nPushId = nPushId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSelectedFromName() {
        return selectedFromName;
    }

    public void setSelectedFromName(String selectedFromName) {
        this.selectedFromName = selectedFromName;
    }

    public List<String> getFromNameList() {
        return fromNameList;
    }

    public void setFromNameList(List<String> fromNameList) {
        this.fromNameList = fromNameList;
    }

    public boolean isReceiveBlock() {
        return receiveBlock;
    }

    public void setReceiveBlock(boolean receiveBlock) {
        this.receiveBlock = receiveBlock;
    }

    public int getSpamMoveType() {
        return spamMoveType;
    }

    public void setSpamMoveType(int spamMoveType) {
        this.spamMoveType = spamMoveType;
    }

    public int getAppFirstScreen() {
        return appFirstScreen;
    }

    public void setAppFirstScreen(int appFirstScreen) {
        this.appFirstScreen = appFirstScreen;
    }

    public boolean isNewMessage() {
        return newMessage;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setSignString(String sign) {
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        SharedPreferences.Editor editor = ContextProvider.getContext()
                .getSharedPreferences(uuid + PREFERENCE, Context.MODE_PRIVATE)
                .edit();
        editor.putString(PREFERENCE_SIGN, sign);
        editor.commit();
    }

    public String getSignString() {
        // The app's display label comes from its labelRes resource and is inserted into the
        // settings_mail_signature string to build the default signature.
        String appName = ContextProvider.getContext().getString(ContextProvider.getContext().getApplicationInfo().labelRes);
        String defaultSign = ContextProvider.getContext().getString(
                R.string.settings_mail_signature,
                appName);
        // The default is returned only when no signature was ever stored; a stored empty string
        // comes back as empty.
        return ContextProvider.getContext().getSharedPreferences(uuid + PREFERENCE, Context.MODE_PRIVATE).getString(PREFERENCE_SIGN, defaultSign);
    }

    public void setDetailPreviewEnabled(boolean enabled) {
        this.detailPreviewEnabled = enabled;
        // Updates both the field and the preference file, so the value survives a new Account
        // built with the same uuid.
        SharedPreferences.Editor editor = ContextProvider.getContext()
                .getSharedPreferences(uuid + PREFERENCE, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(PREFERENCE_DETAIL_PREVIEW_ENABLED, enabled);
        editor.commit();
    }

    public boolean isDetailPreviewEnabled() {
        // Returns true until a value has been stored for this uuid.
        return ContextProvider.getContext().getSharedPreferences(uuid + PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_DETAIL_PREVIEW_ENABLED, true);
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getProfileContent() {
        return profileContent;
    }

    public void setProfileContent(String profileContent) {
        this.profileContent = profileContent;
    }

    public boolean isScreenWidthFit() {
        return isScreenWidthFit;
    }

    public void setScreenWidthFit(boolean isScreenWidthFit) {
        this.isScreenWidthFit = isScreenWidthFit;
    }

    public NotificationSetting getNotificationSetting() {
        // Creates a default setting on demand if the field is null, so callers never get null.
        if (notificationSetting == null) {
            notificationSetting = new NotificationSetting();
        }
        return notificationSetting;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setReadExpandHeader(boolean readExpandHeader) {
        this.readExpandHeader = readExpandHeader;
    }

    public boolean isReadExpandHeader() {
        return readExpandHeader;
    }

    public void setShowMyFolder(boolean showMyFolder) {
        this.showMyFolder = showMyFolder;
    }

    public boolean isShowMyFolder() {
        return showMyFolder;
    }

    public long getAttachFileMaxSize() {
        return attachFileMaxSize;
    }

    public void setAttachFileMaxSize(long attachFileMaxSize) {
        this.attachFileMaxSize = attachFileMaxSize;
    }

    public boolean isBigFileUse() {
        return bigFileUse;
    }

    public void setBigFileUse(boolean bigFileUse) {
        this.bigFileUse = bigFileUse;
    }

    public long getBigFileMaxSize() {
        return bigFileMaxSize;
    }

    public void setBigFileMaxSize(long bigFileMaxSize) {
        this.bigFileMaxSize = bigFileMaxSize;
    }

    public int getBigFileMaxCount() {
        return bigFileMaxCount;
    }

    public void setBigFileMaxCount(int bigFileMaxCount) {
        this.bigFileMaxCount = bigFileMaxCount;
    }

    public boolean isExternalPop3Use() {
        return externalPop3Use;
    }

    public void setExternalPop3Use(boolean externalPop3Use) {
        this.externalPop3Use = externalPop3Use;
    }

    public boolean isHideImageUse() {
        return hideImageUse;
    }

    public void setHideImageUse(boolean hideImageUse) {
        this.hideImageUse = hideImageUse;
    }

    public boolean isIdomainInUse() {
        return idomainInUse;
    }

    public void setIdomainInUse(boolean idomainInUse) {
        this.idomainInUse = idomainInUse;
    }

    public void setIdomainInfos(List<String> idomainInfos) {
        this.idomainInfos = idomainInfos;
    }

    public List<String> getIDomainInfos() {
        // When unset, a new empty list is returned each time without being stored, so items added
        // to it are not kept on the account.
        if (this.idomainInfos == null) {
            return new ArrayList<String>();
        }
        return this.idomainInfos;
    }

    public String getDocThumbServer() {
        return docThumbServer;
    }

    public void setDocThumbServer(String docThumbServer) {
        this.docThumbServer = docThumbServer;
    }

    public String getNdriveServer() {
        return ndriveServer;
    }

    public void setNdriveServer(String ndriveServer) {
        this.ndriveServer = ndriveServer;
    }

    public boolean isFinishedExternalFolder() {
        return isFinishedExternalFolder;
    }

    public void setFinishedExternalFolder(boolean isFinishedExternalFolder) {
        this.isFinishedExternalFolder = isFinishedExternalFolder;
    }

    public boolean isUseMultidepth() {
        return useMultidepth;
    }

    public void setUseMultidepth(boolean useMultidepth) {
        this.useMultidepth = useMultidepth;
    }

    public void setHasAppAuth(boolean hasAppAuth) {
        this.hasAppAuth = hasAppAuth;
    }

    public boolean isHasAppAuth() {
        return hasAppAuth;
    }

    public boolean isHasDriveAppAuth() {
        return hasDriveAppAuth;
    }

    public void setHasDriveAppAuth(boolean hasDriveAppAuth) {
        this.hasDriveAppAuth = hasDriveAppAuth;
    }

    public boolean isHasOfficeAppAuth() {
        return hasOfficeAppAuth;
    }

    public void setHasOfficeAppAuth(boolean hasOfficeAppAuth) {
        this.hasOfficeAppAuth = hasOfficeAppAuth;
    }

    public boolean isDownloadRestricted() {
        return downloadRestricted;
    }

    public void setDownloadRestricted(boolean downloadRestricted) {
        this.downloadRestricted = downloadRestricted;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
