/*
 * Account option and push-device calls. The getters are body-less POSTs that return settings
 * models. The setters are form-encoded POSTs that return MailResponse, as do deleteSenderName and
 * expireDeviceInfo. The device calls send deviceType, deviceToken and deviceId fields to register,
 * update or expire an entry, each with its own result type. All are Retrofit suspend functions: a
 * non-2xx status throws instead of returning a model, and a null String field is dropped from the
 * form.
 */
package com.navercorp.android.mail.data.network.api;

import app.error2.MailResponse;
import app.notification.NotificationSettingModel;
import app.settings.model.AddFromNameResponse;
import app.settings.model.ReadSettingModel;
import app.settings.model.SpamOptionResponse;
import app.settings.model.StorageAndFolderUsage;
import app.settings.model.TrashUsage;
import model.push.NPushDeviceInfoListModel;
import model.push.NPushRegisterInfoModel;
import model.push.NPushUpdateDeviceInfoModel;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OptionApi {
    @POST("/json/option/read/get")
    @NotNull
    Object getReadOption(
            @NotNull Continuation<? super ReadSettingModel> continuation
    );

    @POST("/json/app/getDeviceInfoList")
    @NotNull
    Object getDeviceInfoList(
            @NotNull Continuation<? super NPushDeviceInfoListModel> continuation
    );

    @POST("/json/option/spam/get")
    @NotNull
    Object getSpamOption(
            @NotNull Continuation<? super SpamOptionResponse> continuation
    );

    /**
     * fromName is the only field. The reply is read as AddFromNameResponse, the same type
     * getWriteOption returns.
     */
    @FormUrlEncoded
    @POST("/json/option/senderName/add")
    @NotNull
    Object addSenderName(
            @Field("fromName") @NotNull String fromName,
            @NotNull Continuation<? super AddFromNameResponse> continuation
    );

    /**
     * Sends the same four fields as registerDeviceInfo to a different path and gets a different
     * result type. showMessage is a String, so the caller picks its exact text.
     */
    @FormUrlEncoded
    @POST("/json/app/updateDeviceInfo")
    @NotNull
    Object updateDeviceInfo(
            @Field("deviceType") @Nullable String deviceType,
            @Field("deviceToken") @Nullable String deviceToken,
            @Field("deviceId") @Nullable String deviceId,
            @Field("showMessage") @Nullable String showMessage,
            @NotNull Continuation<? super NPushUpdateDeviceInfoModel> continuation
    );

    @POST("/json/option/trash/get")
    @NotNull
    Object getTrashOption(
            @NotNull Continuation<? super TrashUsage> continuation
    );

    @POST("/json/option/folder/list")
    @NotNull
    Object getFolderListOption(
            @NotNull Continuation<? super StorageAndFolderUsage> continuation
    );

    @FormUrlEncoded
    @POST("/json/option/write/set")
    @NotNull
    Object setWriteOption(
            @Field("selectedFromName") @NotNull String selectedFromName,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * className, keyName and value are dropped when null, but snValue is an int and is always
     * written, so a call with no serial number to give still sends snValue=0.
     */
    @FormUrlEncoded
    @POST("/json/option/app/singularSet")
    @NotNull
    Object setSingularOption(
            @Field("className") @Nullable String className,
            @Field("keyName") @Nullable String keyName,
            @Field("snValue") int snValue,
            @Field("value") @Nullable String value,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/option/read/set")
    @NotNull
    Object setReadOption(
            @Field("firstFolderSN") @Nullable String firstFolderSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * addItems is a single String field, so the caller must join several entries into it
     * beforehand.
     */
    @FormUrlEncoded
    @POST("/json/option/rejectAddress/set")
    @NotNull
    Object setRejectAddress(
            @Field("addItems") @NotNull String addItems,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/option/mobileNoti/set")
    @NotNull
    Object setMobileNoti(
            @Field("notiType") @Nullable String notiType,
            @Field("notiMailBox") @Nullable String notiMailBox,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @FormUrlEncoded
    @POST("/json/app/registerDeviceInfo")
    @NotNull
    Object registerDeviceInfo(
            @Field("deviceType") @Nullable String deviceType,
            @Field("deviceToken") @Nullable String deviceToken,
            @Field("deviceId") @Nullable String deviceId,
            @Field("showMessage") @Nullable String showMessage,
            @NotNull Continuation<? super NPushRegisterInfoModel> continuation
    );

    /**
     * Unlike register and update, this sends only deviceType and deviceToken, without deviceId or
     * showMessage.
     */
    @FormUrlEncoded
    @POST("/json/app/expireDeviceInfo")
    @NotNull
    Object expireDeviceInfo(
            @Field("deviceType") @Nullable String deviceType,
            @Field("deviceToken") @Nullable String deviceToken,
            @NotNull Continuation<? super MailResponse> continuation
    );

    /**
     * fromSN is typed String here although most serial numbers in these calls are ints, so the
     * caller must format it.
     */
    @FormUrlEncoded
    @POST("/json/option/senderName/delete")
    @NotNull
    Object deleteSenderName(
            @Field("fromSN") @NotNull String fromSN,
            @NotNull Continuation<? super MailResponse> continuation
    );

    @POST("/json/option/write/get")
    @NotNull
    Object getWriteOption(
            @NotNull Continuation<? super AddFromNameResponse> continuation
    );

    /**
     * Read counterpart of the mobileNoti/set path used by setMobileNoti; it is body-less and its
     * body is converted to NotificationSettingModel.
     */
    @POST("/json/option/mobileNoti/get")
    @NotNull
    Object getMobileNoti(
            @NotNull Continuation<? super NotificationSettingModel> continuation
    );
}
