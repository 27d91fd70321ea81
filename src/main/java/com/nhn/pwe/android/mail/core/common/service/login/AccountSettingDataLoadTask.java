/*
 * Background task run after login that rebuilds the current user's Account from server data and
 * saves it. saveAccountFromRemote starts from any account already stored for the user, takes the
 * referer from checkLogin, and copies the init-config fields. If app auth is missing it fails with
 * RESULT_FAIL_ACCOUNT_NOT_PERMITTED before anything is saved. Attachment limits come from the
 * server config in Works builds and from the local Configuration otherwise. After saving, it
 * registers the push token; the Boolean result tells whether the user differs from the previous
 * one.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.util.Log;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.InitConfigModel;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

public class AccountSettingDataLoadTask extends MailTask<Void, Void, Boolean> {

    private static final String TAG = AccountSettingDataLoadTask.class.getSimpleName();

    private String currentUserId;

    /**
     * User ID of the previously saved account; the caller passes an empty string when none exists.
     * It is compared with currentUserId to produce the task result.
     */
    private String lastUserId;

    private AccountService accountService;

    private PushService pushService;

    private LoginService loginService;

    private LoginRemoteStore loginRemoteStore;

    public AccountSettingDataLoadTask(String newUserId, String oldUserId, AccountService accountService, PushService pushService,
            LoginService loginService, LoginRemoteStore loginRemoteStore) {
        super();
        this.currentUserId = newUserId;
        this.lastUserId = oldUserId;
        this.accountService = accountService;
        this.pushService = pushService;
        this.loginService = loginService;
        this.loginRemoteStore = loginRemoteStore;
    }

    /**
     * A MailException passes through with its own result code, such as not-permitted. Any other
     * exception is wrapped as RESULT_FAIL_ACCOUNT_SETTING, so the result listener always receives
     * a MailResultCode.
     */
    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {
        try {
            return saveAccountFromRemote();
        } catch (MailException e) {
            Log.e(TAG, "mail login error", e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "save account error", e);
            throw new MailException(MailResultCode.RESULT_FAIL_ACCOUNT_SETTING, e);
        }
    }

    protected boolean saveAccountFromRemote() throws MailException {
        NLog.d("LifeCycle", "AccountSettingDataLoadTask : save account from config model start");

        // Starting from the stored account keeps locally held fields, such as the notification
        // settings object used below, that the server data does not replace.
        Account account = accountService.newAccount(currentUserId);

        // checkLogin runs before getInitData; both remote calls are made on this background
        // thread.
        account.setReferer(loginRemoteStore.checkLogin().getReferer());

        InitConfigModel initConfigModel = loginRemoteStore.getInitData();

        //account setting data
        account.setUserName(initConfigModel.getUserName());
        account.setPrimaryEmail(initConfigModel.getUserEmail());
        account.setWritePrimaryEmail(initConfigModel.getPrimaryEmailAddr());
        account.setAppFirstScreen(FolderUtils.mailBoxToFolderSN(initConfigModel.getAppFirstScreen()));
        account.setSelectedFromName(initConfigModel.getSelectedFromName());
        account.setFromNameList(initConfigModel.getFromNameList());
        account.setReceiveBlock(initConfigModel.getReceiveBlock());
        account.setSpamMoveType(initConfigModel.getSpamMoveType());
        account.setDocThumbServer(initConfigModel.getDocThumbServer());
        account.setNdriveServer(initConfigModel.getNdriveServer());
        account.setIdomainInUse(initConfigModel.isIdomainInUse());
        account.setIdomainInfos(initConfigModel.getIdomainInfos());
        account.setUseMultidepth(initConfigModel.getUseMultidepth());
        account.setHasAppAuth(initConfigModel.isHasAppAuth());
        account.setHasDriveAppAuth(initConfigModel.isHasDriveAppAuth());
        account.setHasOfficeAppAuth(initConfigModel.isHasOfficeAppAuth());
        account.setDownloadRestricted(initConfigModel.isDownloadRestricted());

        // The check runs after the fields are copied but before saveAccount. An unpermitted
        // account is therefore never persisted and never gets push registration.
        if (account.isHasAppAuth() == false) {
            throw new MailException(MailResultCode.RESULT_FAIL_ACCOUNT_NOT_PERMITTED);
        }

        // Example: lastUserId "" with currentUserId "u1" gives true, and "u1" with "u1" gives
        // false. StringUtils.equals treats two nulls as equal, so null with null also gives false.
        boolean accountChaged = !(StringUtils.equals(lastUserId, currentUserId));

        //noti setting data
        account.getNotificationSetting().setNotificaionType(initConfigModel.getNotiType());
        String notiFolderSn = initConfigModel.getNotiMailBox();
        // The server's notification mailbox value is converted to a folder serial number before it
        // is stored as the alarm folder.
        account.getNotificationSetting().setAlarmFolderSN(FolderUtils.convertFolderSN(notiFolderSn));
        // Works builds take the limits per account from the server. Other builds apply fixed
        // values from the app Configuration to every account.
        if (ContextProvider.getApplication().getConfiguration().getAppType().isWorks()) {
            setWorksAttachSetting(account, initConfigModel);
        } else {
            setOtherAttachSetting(account);
        }

        // Saving also makes this account the last-UUID account and the cached current account in
        // AccountService.
        accountService.saveAccount(account);

        // Runs only after the account is saved.
        pushService.registNPushTokenInGCM();

        return accountChaged;
    }

    private void setOtherAttachSetting(Account account) {
        Configuration configuration = ContextProvider.getApplication().getConfiguration();
        account.setAttachFileMaxSize(configuration.getAttachFileMaxSize());
        account.setBigFileMaxCount(configuration.getBigFileMaxCount());
        account.setBigFileMaxSize(configuration.getBigFileMaxSize());
        account.setBigFileUse(configuration.isBigFileUse());
        account.setExternalPop3Use(configuration.isExternalPop3Use());
        account.setHideImageUse(configuration.isHideImageUse());
    }

    private void setWorksAttachSetting(Account account, InitConfigModel initConfigModel) {
        account.setAttachFileMaxSize(initConfigModel.getAttachFileMaxSize());
        account.setBigFileMaxCount(initConfigModel.getBigFileMaxCount());
        account.setBigFileMaxSize(initConfigModel.getBigFileMaxSize());
        account.setBigFileUse(initConfigModel.isBigFileUse());
        account.setExternalPop3Use(initConfigModel.isExternalPop3Use());
        account.setHideImageUse(initConfigModel.isHideImageUse());
    }


    private void expireDeviceTokenIfAccountChanged(String newUserId, String oldUserId) throws MailException {
        if (StringUtils.isEmpty(oldUserId) == false && StringUtils.equals(newUserId, oldUserId) == false) {
            Account oldAccount = accountService.loadAccount(oldUserId);
            String nPushId = null;
            if (oldAccount != null) {
                nPushId = oldAccount.getNPushId();
            }
            if (StringUtils.isNotEmpty(nPushId)) {
                pushService.expireNPushInMail(nPushId);
            }
        }
    }

}
