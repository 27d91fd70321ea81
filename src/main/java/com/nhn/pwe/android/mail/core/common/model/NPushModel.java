package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server answers of the NPush device registration calls. The register answer carries the device's
 * fields directly; the update answer wraps them in updateDeviceInfo.
 */
public class NPushModel {

    public static class DeviceInfo {
        @SerializedName("actionType")
        private String actionType;

        public String getActionType() {
            return actionType;
        }

    }

    public static class RegisterInfoModel extends Result {
        @SerializedName("actionType")
        private String actionType;
        @SerializedName("showMessage")
        private String showMessage;

        public String getActionType() {
            return actionType;
        }

        public String getShowMessage() {
            return showMessage;
        }
    }

    public static class UpdateDeviceInfoModel extends Result {
        @SerializedName("updateDeviceInfo")
        private DeviceInfo updateDeviceInfo;

        public DeviceInfo getUpdateDeviceInfo() {
            return updateDeviceInfo;
        }
    }
}
