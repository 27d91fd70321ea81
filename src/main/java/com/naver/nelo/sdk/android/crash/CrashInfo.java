/*
 * Carries one crash's details (throwable, log record, error code, message and detail) across
 * Android Parcel boundaries. Fields are public and also have getters and setters. The Parcel
 * constructor reads the fields back in the same order writeToParcel writes them, and CREATOR lets
 * the framework rebuild instances.
 */
package com.naver.nelo.sdk.android.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.nelo.sdk.android.log.LogRecord;

public class CrashInfo implements Parcelable {

    public Throwable throwable;
    public LogRecord log;
    /**
     * Starts at -1 when no code has been set, and the empty constructor leaves it at that value.
     */
    public int errorCode = -1;
    public String message;
    public String detail;


    public CrashInfo() {

    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: throwable, log, errorCode,
     * message, detail. Reordering either side shifts every later value.
     */
    protected CrashInfo(Parcel in) {
        this.throwable = (Throwable) in.readSerializable();
        this.log = (LogRecord) in.readSerializable();
        this.errorCode = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public LogRecord getLog() {
        return log;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Throwable getThrowable() {
        return throwable;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLog(LogRecord log) {
        this.log = log;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.throwable);
        dest.writeSerializable(this.log);
        dest.writeInt(this.errorCode);
        dest.writeString(this.message);
        dest.writeString(this.detail);
    }

    /**
     * Parcel readers use this to rebuild a CrashInfo and to allocate typed arrays.
     */
    public static final Creator<CrashInfo> CREATOR = new Creator<CrashInfo>() {
        @Override
        public CrashInfo createFromParcel(Parcel source) {
            return new CrashInfo(source);
        }

        @Override
        public CrashInfo[] newArray(int size) {
            return new CrashInfo[size];
        }
    };
}
