/*
 * Carries a crash's Throwable together with dialog resource ids and reporting settings as a
 * Parcelable, so the whole set can travel inside an Intent or across processes. writeToParcel
 * writes ten values in a fixed order, and CREATOR reads them back in exactly that order into a
 * fresh instance through the setters. The getters and setters otherwise only hold state, with int
 * fields starting at -1 and object fields at null.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import log.report.config.mode.CrashReportMode;
import log.report.config.mode.LogSendMode;
import log.report.config.mode.SendInitLogMode;

public class BrokenInfo implements Parcelable {
    /**
     * The read order must mirror writeToParcel field for field: throwable, icon, title, text,
     * crash mode, send mode, enable, debug, max file size, send-init mode. Swapping any two shifts
     * every later read onto the wrong value.
     */
    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel source) {
            BrokenInfo brokenInfo = new BrokenInfo();
            // readSerializable returns null where null was written, so unset object fields and
            // Boolean flags come back as null rather than a default.
            brokenInfo.setThrowable((Throwable) source.readSerializable());
            brokenInfo.setResDialogIcon(source.readInt());
            brokenInfo.setResDialogTitle(source.readInt());
            brokenInfo.setResDialogText(source.readInt());
            brokenInfo.setCrashReportMode((CrashReportMode) source.readSerializable());
            brokenInfo.setNeloSendMode((LogSendMode) source.readSerializable());
            brokenInfo.setNeloEnable((Boolean) source.readSerializable());
            brokenInfo.setNeloDebug((Boolean) source.readSerializable());
            brokenInfo.setMaxFileSize(source.readInt());
            brokenInfo.setSendInitLog((SendInitLogMode) source.readSerializable());
            return brokenInfo;
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };
    public Throwable throwable;
    /**
     * A new instance reports -1 for each resource id and for maxFileSize until a setter or the
     * parcel supplies a value.
     */
    public int resDialogIcon = -1;
    public int resDialogTitle = -1;
    public int resDialogText = -1;
    public CrashReportMode crashReportMode;
    public LogSendMode neloSendMode;
    /**
     * These are boxed Booleans, so the three states true, false and null all survive the parcel
     * round trip.
     */
    public Boolean neloEnable;
    public Boolean neloDebug;
    public SendInitLogMode sendInitLog;
    public int maxFileSize = -1;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public CrashReportMode getCrashReportMode() {
        return this.crashReportMode;
    }

    public int getMaxFileSize() {
        return this.maxFileSize;
    }

    public Boolean getNeloDebug() {
        return this.neloDebug;
    }

    public Boolean getNeloEnable() {
        return this.neloEnable;
    }

    public LogSendMode getNeloSendMode() {
        return this.neloSendMode;
    }

    public int getResDialogIcon() {
        return this.resDialogIcon;
    }

    public int getResDialogText() {
        return this.resDialogText;
    }

    public int getResDialogTitle() {
        return this.resDialogTitle;
    }

    public SendInitLogMode getSendInitLog() {
        return this.sendInitLog;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public void setCrashReportMode(CrashReportMode crashReportMode) {
        this.crashReportMode = crashReportMode;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setNeloDebug(Boolean neloDebug) {
        this.neloDebug = neloDebug;
    }

    public void setNeloEnable(Boolean neloEnalbe) {
        this.neloEnable = neloEnalbe;
    }

    public void setNeloSendMode(LogSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
    }

    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public void setResDialogText(int resDialogMessage) {
        this.resDialogText = resDialogMessage;
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public void setSendInitLog(SendInitLogMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "BrokenInfo{throwable=" + this.throwable + ", resDialogIcon=" + this.resDialogIcon + ", resDialogTitle=" + this.resDialogTitle + ", resDialogText=" + this.resDialogText + ", crashReportMode=" + this.crashReportMode + ", neloSendMode=" + this.neloSendMode + ", neloEnable=" + this.neloEnable + ", neloDebug=" + this.neloDebug + ", sendInitLog=" + this.sendInitLog + ", maxFileSize=" + this.maxFileSize + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Throwable goes through Java serialization, so every object it references, such as
        // its cause, must be serializable or the write fails.
        dest.writeSerializable(this.throwable);
        dest.writeInt(this.resDialogIcon);
        dest.writeInt(this.resDialogTitle);
        dest.writeInt(this.resDialogText);
        dest.writeSerializable(this.crashReportMode);
        dest.writeSerializable(this.neloSendMode);
        dest.writeSerializable(this.neloEnable);
        dest.writeSerializable(this.neloDebug);
        // maxFileSize sits between the Boolean flags and sendInitLog here, matching its read
        // position in createFromParcel.
        dest.writeInt(this.maxFileSize);
        dest.writeSerializable(this.sendInitLog);
    }
}
