package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * A calendar invitation carried by a mail, as the server sends it (the same fields as the app's
 * app.calendar.CalendarInfo): what is asked (method), the reader's answer (status), the time, the
 * place and whether the event is already in the reader's calendar.
 */
public class CalendarInfo extends Result {

    @SerializedName("method")
    private String method;

    @SerializedName("status")
    private CalendarStatus status;

    @SerializedName("place")
    private String place;

    @SerializedName("content")
    private String content;

    @SerializedName("isAllDay")
    private boolean isAllDay;

    @SerializedName("startUnixtime")
    private long startUnixtime;

    @SerializedName("endUnixtime")
    private long endUnixtime;

    @SerializedName("masterTimeZoneId")
    private String masterTimeZoneId;

    /**
     * 1 when the reader registered the event in the calendar.
     */
    @SerializedName("register")
    private int register;

    /**
     * 1 when the calendar created the event by itself.
     */
    @SerializedName("autoCreate")
    private int autoCreate;

    @SerializedName("url")
    private String url;

    public String getMethod() {
        return method;
    }

    public CalendarStatus getStatus() {
        return status;
    }

    public String getPlace() {
        return place;
    }

    public String getContent() {
        return content;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public long getStartUnixtime() {
        return startUnixtime;
    }

    public long getEndUnixtime() {
        return endUnixtime;
    }

    public String getMasterTimeZoneId() {
        return masterTimeZoneId;
    }

    public boolean isRegister() {
        return register == 1;
    }

    public boolean isAutoCreate() {
        return autoCreate == 1;
    }

    public String getUrl() {
        return url;
    }
}
