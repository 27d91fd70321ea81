package com.nhn.pwe.android.mail.core.common.service.login;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.InitConfigModel;
import com.nhn.pwe.android.mail.core.common.model.NPushModel;
import com.nhn.pwe.android.mail.core.common.model.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface for the account's login check, its app settings and the NPush device
 * registration. Every call is a POST on the mail adapter; the options are form-encoded.
 */
public interface LoginRemoteStore {

    @POST("/json/checkLogin")
    CheckLoginModel checkLogin() throws MailException;

    @POST("/json/option/app/getInit")
    InitConfigModel getInitData() throws MailException;

    /**
     * snValue is always sent; the string fields are left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/json/option/app/singularSet")
    Result setInitData(@Field("className") String className,
                       @Field("keyName") String keyName,
                       @Field("snValue") int snValue,
                       @Field("value") String value) throws MailException;

    @FormUrlEncoded
    @POST("/json/option/read/set")
    Result setRemoteReadSetting(@Field("firstFolderSN") String firstFolderSN) throws MailException;

    @FormUrlEncoded
    @POST("/json/option/mobileNoti/set")
    Result setRemoteNotificationSetting(@Field("notiType") String notiType,
                                        @Field("notiMailBox") String notiMailBox) throws MailException;

    @FormUrlEncoded
    @POST("/json/app/registerDeviceInfo")
    NPushModel.RegisterInfoModel registerNPush(@Field("deviceType") String deviceType,
                                               @Field("deviceToken") String deviceToken,
                                               @Field("deviceId") String deviceId,
                                               @Field("showMessage") String showMessage) throws MailException;

    @FormUrlEncoded
    @POST("/json/app/updateDeviceInfo")
    NPushModel.UpdateDeviceInfoModel updateNPush(@Field("deviceType") String deviceType,
                                                 @Field("deviceToken") String deviceToken,
                                                 @Field("deviceId") String deviceId,
                                                 @Field("showMessage") String showMessage) throws MailException;

    /**
     * Identifies the device by type and token only.
     */
    @FormUrlEncoded
    @POST("/json/app/expireDeviceInfo")
    Result expireNPush(@Field("deviceType") String deviceType,
                       @Field("deviceToken") String deviceToken) throws MailException;

    /**
     * The login check's answer: the referer the later calls of this account send.
     */
    class CheckLoginModel extends Result {
        @SerializedName("Referer")
        private String referer;

        public String getReferer() {
            return referer;
        }
    }
}
