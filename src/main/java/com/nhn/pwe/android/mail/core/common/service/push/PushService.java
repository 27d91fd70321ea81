/*
 * Registers this device for push delivery with NPush messaging and with the mail server's login
 * store, and keeps the current account's push id and new-message flag in step with the server. The
 * two sides are separate: registNPushTokenInGCM obtains NPush registration, while
 * registeNPushTokenInMail hands a push id to the server and saves it on the account. The expire
 * methods clear that saved id only after the server reports success, and updateNPush changes the
 * server setting without touching the account. Every method after the constructor is synchronized
 * on the instance, so these calls run one at a time.
 */
package com.nhn.pwe.android.mail.core.common.service.push;

import com.nhn.npush.NPushMessaging;
import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.NPushModel;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;
import com.nhn.pwe.log.PWELog;

import org.apache.commons.lang3.StringUtils;

public class PushService {

	private static final String NPUSH_RESULT_ALREADY_REGISTERED = "AlreadyRegistered";
	private static final String NPUSH_RESULT_REGISTERED = "Register";
	public static final String GCM_DEVICE_TYPE = "GCM";
	public static final String NNI_DEVICE_TYPE = "NNI";
	private static final String TAG = "PushService";

	private final MailApplication mailApplication;
	private final AccountService accountService;

	public PushService(MailApplication mailApplication, AccountService accountService) {
		this.mailApplication = mailApplication;
		this.accountService = accountService;
	}

	/**
	 * Returns false when no account is logged in; otherwise returns the NPush register result.
	 */
	public synchronized boolean registNPushTokenInGCM() {

		PWELog.debug(TAG, "registNPushService");
		if (accountService.getAccount() == null) {
			PWELog.debug(TAG, "account null or store uri null");
			return false;
		}

		Configuration configuration = mailApplication.getConfiguration();
		configuration.getPushServiceName();

		// The manifest check's error code only decides whether the result is logged; it never
		// changes the return value.
		int errorCode = NPushMessaging.checkManifest(mailApplication, 17);

		boolean result = NPushMessaging.register(mailApplication, configuration.getGCMServiceId(), 17);

		if (errorCode != 0 || !result) {
			PWELog.debug(TAG, "NNI Registration result is {} / Error Code = {}", result, errorCode);
			return result;
		}

		return result;
	}

	public synchronized void unRegistNPushTokenInGCM() {
		NPushMessaging.unregister(ContextProvider.getContext(), 17);
	}

	public synchronized boolean registeNPushTokenInMail(String pushId, boolean showMessage) throws MailException {
		// The device id is the MD5 of the unique device id, built the same way in updateNPush, so
		// both calls name the same device to the server.
		String deviceId = Utils.makeMD5(ApiCompatUtils.getUniqueDeviceId(ContextProvider.getContext()));
		NPushModel.RegisterInfoModel model = MailRemoteStoreProvider.getLoginStore().registerNPush(GCM_DEVICE_TYPE, pushId, deviceId,
				showMessage ? "Y" : "N");
		
		// A missing action type counts as success but leaves the account unchanged.
		if (model.getActionType() == null) {
			return true;
		}

		if (model.getActionType().equals(NPUSH_RESULT_REGISTERED) || model.getActionType().equals(NPUSH_RESULT_ALREADY_REGISTERED)) {
			Account account = accountService.getAccount();
			// The flag comes from the server's reply, compared ignoring case, so "y" also enables
			// it.
			account.setNewMessage(StringUtils.equalsIgnoreCase(model.getShowMessage(), "Y"));
			account.setNPushId(pushId);
			accountService.saveAccount();
			return true;
		}

		return false;
	}

	public synchronized void expireNPushInMail(String pushId) throws MailException {

		// For example, "nni.abc" is expired as NNI and any id without "nni." as GCM.
		String deviceType = StringUtils.contains(pushId, "nni.") ? NNI_DEVICE_TYPE : GCM_DEVICE_TYPE;

		if (MailRemoteStoreProvider.getLoginStore().expireNPush(deviceType, pushId).isSuccess()) {
			accountService.getAccount().setNPushId(null);
			accountService.saveAccount();
		}
	}

	/**
	 * Does nothing without an account, and always uses the GCM type, unlike expireNPushInMail.
	 */
	public synchronized void expireCurrentAccountNPushInMail() throws MailException {

		final Account account = accountService.getAccount();
		if (account == null) {
			return;
		}

		if (MailRemoteStoreProvider.getLoginStore().expireNPush(GCM_DEVICE_TYPE, account.getNPushId()).isSuccess()) {
			accountService.getAccount().setNPushId(null);
			accountService.saveAccount();
		}
	}

	public synchronized void updateNPush(String pushId, boolean showMessage) throws MailException {

		String deviceId = Utils.makeMD5(ApiCompatUtils.getUniqueDeviceId(ContextProvider.getContext()));
		MailRemoteStoreProvider.getLoginStore().updateNPush(GCM_DEVICE_TYPE, pushId, deviceId, showMessage ? "Y" : "N");
	}
}
