/*
 * Image display states with int codes and Gson names; find turns a stored code back into a
 * constant.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

public enum HideImageStatus {
    @SerializedName("false")
    FALSE(0), // 이미지 보기

    @SerializedName("true")
    TRUE(1), // 이미지 가리기

    @SerializedName("true_wait")
    FALSE_WAIT(2);

    private int value;

    HideImageStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for an unknown code such as 3, so callers must check the result.
     */
    public static HideImageStatus find(int value) {
        for (HideImageStatus statusType : HideImageStatus.values()) {
            if (statusType.value == value) {
                return statusType;
            }
        }
        return null;

    }

    public int getValue() {
        return value;
    }

    public boolean isHidingImage() {
        return (this == TRUE);
    }

    /**
     * True for both FALSE and FALSE_WAIT, because only TRUE counts as hiding.
     */
    public boolean isShowingImage() {
        return !isHidingImage();
    }
}
