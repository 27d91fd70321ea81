/*
 * Background task that updates this device's push-notification registration with an on/off value,
 * and registers the device again when the server reports it as not registered.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.NPushModel;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;

import org.apache.commons.lang3.StringUtils;

public class MailSettingNewMessageTask extends MailTask<Void, Void, Result> {
    private LoginRemoteStore loginRemoteStore;
    private final String type;
    private final String token;
    private String deviceId;
    private String value;

    public MailSettingNewMessageTask(LoginRemoteStore remoteStore, String type, String token,
            String deviceId, String value) {
        this.loginRemoteStore = remoteStore;
        this.type = type;
        this.token = token;
        this.deviceId = deviceId;
        this.value = value;
    }

    // 성공시 Result, 실패시 null 리턴.
    @Override
    protected Result doTaskInBackground(Void... params) throws MailException {
        // Success needs three things: a successful result, non-null device info and an empty
        // action type. Any non-empty action type means the server wants something further, so the
        // update does not count as done.
        try {
            NPushModel.UpdateDeviceInfoModel result = loginRemoteStore
                    .updateNPush("GCM", token, deviceId, value);
            NPushModel.DeviceInfo deviceInfo = result.getUpdateDeviceInfo();
            if (result.isSuccess() && deviceInfo != null && StringUtils.isEmpty(deviceInfo
                    .getActionType())) {
                return result;
            }
            else {
                // When the action type is NotRegistered, compared case-insensitively, the device
                // is registered again with the same token, device id and value, but the task still
                // returns null, so the caller reports this attempt as failed.
                if (deviceInfo != null) {
                    if(deviceInfo.getActionType()
                            .equalsIgnoreCase("NotRegistered")){
                        loginRemoteStore.registerNPush("GCM", token, deviceId, value);
                    }
                }
            }
        }catch (Exception e){
            // Any exception, including MailException from the store, is swallowed here, so callers
            // see a null result rather than a task error.
            e.printStackTrace();
        }

        return null;
    }
}
