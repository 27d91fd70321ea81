/*
 * Holds one notice as parsed from the server. Text fields are stored as given, seq and type are
 * parsed to int, and a validNotice flag is set later by NaverNoticeArchiveManager. The object can
 * travel in a Parcel, and writeToParcel and CREATOR must list the fields in exactly the same
 * order; it is also Serializable. No equals override exists, so equality is object identity, which
 * the archive screen uses to track expanded rows.
 */
package com.nhn.android.navernotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NaverNoticeData implements Parcelable, Serializable {
    /**
     * Numeric id parsed from text in setSeq; it is the only field toString shows.
     */
    private int seq;
    private String closeOPT;
    private String required;
    private String provide;
    private int type;
    private String title;
    private String content;
    private String body;
    private String linkURL;
    private String updateVersion;
    private String updateVersionName;
    private String osVersion;
    private String expsStartDate;
    private String expsEndDate;
    private String expsStartTime;
    private String expsEndTime;
    private String appstoreYn;

    /**
     * Set by NaverNoticeArchiveManager.filterNoticeList from the OS version check. The archive
     * list shows only notices where it is true.
     */
    private boolean validNotice;

    public String getCloseOPT() {
        return closeOPT;
    }

    public String getRequired() {
        return this.required;
    }

    public void setRequired(String required) {this.required = required;}

    public void setCloseOp(String closeOPT) {
        this.closeOPT = closeOPT;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public void setSeq(String seq) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, so
        // the seq text must be a plain decimal integer.
        this.seq = Integer.parseInt(seq);
    }

    public int getSeq() {
        return this.seq;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        // Follows the same parsing rule as setSeq. The archive screen labels 1 as normal, 2 as
        // update, and 3 and 4 as event, with 4 also treated as push.
        this.type = Integer.parseInt(type);
    }

    public int getType() {
        return this.type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersion() {
        return this.updateVersion;
    }

    public void setUpdateVersionName(String updateVersionName) {
        this.updateVersionName = updateVersionName;
    }

    public String getUpdateVersionName() {
        return this.updateVersionName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setExpsStartDate(String expsStartDate) {
        this.expsStartDate = expsStartDate;
    }

    public String getExpsStartDate() {
        return this.expsStartDate;
    }

    public void setExpsEndDate(String expsEndDate) {
        this.expsEndDate = expsEndDate;
    }

    public String getExpsEndDate() {
        return this.expsEndDate;
    }

    public void setExpsStartTime(String expsStartTime) {
        this.expsStartTime = expsStartTime;
    }

    public String getExpsStartTime() {
        return this.expsStartTime;
    }

    public void setExpsEndTime(String expsEndTime) {
        this.expsEndTime = expsEndTime;
    }

    public String getExpsEndTime() {
        return this.expsEndTime;
    }

    public void setAppStoreYN(String appstoreYn) {
        this.appstoreYn = appstoreYn;
    }

    public String getAppStoreYN() {
        return this.appstoreYn;
    }

    public void setValidNotice(boolean validNotice) {
        this.validNotice = validNotice;
    }

    public boolean getValidNotice() {
        return this.validNotice;
    }

    public String toString() {
        // Only seq appears, so two notices with the same seq print alike.
        return "Seq: " + seq;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in createFromParcel, so adding or moving a field
     * means changing both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seq);
        dest.writeInt(type);
        dest.writeString(closeOPT);
        dest.writeString(provide);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(body);
        dest.writeString(linkURL);
        dest.writeString(updateVersion);
        dest.writeString(required);
        dest.writeString(updateVersionName);
        dest.writeString(osVersion);
        dest.writeString(expsStartDate);
        dest.writeString(expsEndDate);
        dest.writeString(expsStartTime);
        dest.writeString(expsEndTime);
        dest.writeString(appstoreYn);
        // writeValue boxes the boolean so readValue can return it as a Boolean.
        dest.writeValue(validNotice);
    }

    public static final Parcelable.Creator<NaverNoticeData> CREATOR = new Parcelable.Creator<NaverNoticeData>() {

        public NaverNoticeData createFromParcel(Parcel source) {
            NaverNoticeData datum = new NaverNoticeData();

            datum.seq = source.readInt();
            datum.type = source.readInt();
            datum.closeOPT = source.readString();
            datum.provide = source.readString();
            datum.title = source.readString();
            datum.content = source.readString();
            datum.body = source.readString();
            datum.linkURL = source.readString();
            datum.updateVersion = source.readString();
            datum.required = source.readString();
            datum.updateVersionName = source.readString();
            datum.osVersion = source.readString();
            datum.expsStartDate = source.readString();
            datum.expsEndDate = source.readString();
            datum.expsStartTime = source.readString();
            datum.expsEndTime = source.readString();
            datum.appstoreYn = source.readString();
            // readValue returns the Boolean written by writeValue, and the cast unboxes it into
            // the field.
            datum.validNotice = (Boolean) source.readValue(null);
            return datum;
        }

        // Required by Parcelable so typed arrays of notices can be created.
        public NaverNoticeData[] newArray(int size) {
            return new NaverNoticeData[size];
        }
    };
}
