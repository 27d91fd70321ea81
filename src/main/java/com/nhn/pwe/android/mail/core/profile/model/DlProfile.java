/*
 * Describes an address entry with four extra fields (a domain id, photh, a target type and a group
 * name) that Gson fills by their serialized names. It travels between components as a Parcelable
 * built on the Address parcel format. The three public constructors only pass through to Address,
 * so the extra fields keep their defaults unless Gson or the parcel constructor fills them.
 */
package com.nhn.pwe.android.mail.core.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Address;

public class DlProfile extends Address implements Parcelable {

    public static int TYPE_ADDRESS = 100;
    public static int TYPE_GROUP = 200;
    public static int TYPE_DL = 300;
    public static int TYPE_COMMON_ADDRESS = 400;

    public static final Creator<DlProfile> CREATOR = new Creator<DlProfile>() {
        @Override
        public DlProfile createFromParcel(Parcel parcel) {
            return new DlProfile(parcel);
        }

        @Override
        public DlProfile[] newArray(int i) {
            return new DlProfile[i];
        }
    };
    @SerializedName("domainId")
    private int domainId;
    @SerializedName("photh")
    private String photh;
    @SerializedName("targetType")
    private int targetType;
    // 그룹명
    @SerializedName("groupName")
    private String groupName;

    public DlProfile(String name, String address) {
        super(name, address);
    }

    public DlProfile(String id, String name, String groupName, boolean useCache) {
        super(id, name, groupName, useCache);
    }

    public DlProfile(String address) {
        super(address);
    }

    public int getDomainId() {
        return domainId;
    }

    public String getPhoth() {
        return photh;
    }

    public int getTargetType() {
        return targetType;
    }

    /**
     * Reports the group name as the department, so Address callers asking for a department get
     * groupName, which stays null for instances from the public constructors unless Gson filled
     * it.
     */
    @Override
    public String getDepartment() {
        return groupName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Address writes its fields first, and the four extra values follow in the exact order the
        // private parcel constructor reads them back, so both methods must change together.
        super.writeToParcel(parcel, i);
        parcel.writeInt(domainId);
        parcel.writeString(photh);
        parcel.writeInt(targetType);
        parcel.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private DlProfile(Parcel parcel) {
        super(parcel);
        domainId = parcel.readInt();
        photh = parcel.readString();
        targetType = parcel.readInt();
        groupName = parcel.readString();
    }
}
