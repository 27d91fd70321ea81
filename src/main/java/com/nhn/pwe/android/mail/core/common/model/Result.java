/*
 * Maps a server JSON reply, through Gson field names, to result, message and login fields plus an
 * error code and a send mode. Callers use isSuccess, isFailed and isSendFailed rather than the raw
 * strings. The string checks ignore case and treat null as no match.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class Result {


    private static final int SEND_MODE_TOTALLY_SUCCESS = 20;
    private static final int SEND_MODE_PARTIALLY_SUCCESS = 30;
    private static final int SEND_MODE_COMPLETELY_FAILED = 40;
    private static final int SEND_MODE_DRAFT_SAVE = 10;
    private static final int SEND_MODE_FROM_ME = 50;

    private static final int ERROR_CODE_NONE = 0;

    private static final String MAIL_NOT_EXISTS = "MAIL_NOT_EXIST";
    private static final String NPC_ERROR = "NPC_ERROR";
    private static final String NOLOGIN = "NOLOGIN";
    public static final String OK = "OK";
    public static final String FAIL = "FAIL";

    /**
     * A shared instance whose result is FAIL, so isFailed is true and isSuccess is false.
     */
    public static Result FAIL_RESULT = new Result(FAIL);

    @SerializedName("Result")
    protected String result;
    @SerializedName("Message")
    protected String message;
    @SerializedName("MessageInDetail")
    protected String detailResultMessage;
    @SerializedName("ResultMessage")
    protected String resultMessage;
    @SerializedName("LoginStatus")
    protected String loginStatus;
    @SerializedName("ErrorCode")
    protected int errorCode;
    /**
     * Starts at SEND_MODE_TOTALLY_SUCCESS. Gson keeps that value when the reply has no SendMode,
     * because the no-argument constructor runs the field initializers.
     */
    @SerializedName("SendMode")
    protected int sendMode = SEND_MODE_TOTALLY_SUCCESS;
    @SerializedName("SubMessage")
    protected String subMessage;


    public Result() {
    }

    public Result(String result) {
        this.result = result;
    }

    /**
     * Only a result equal to OK, in any letter case, counts as success; a null result does not.
     */
    public boolean isSuccess() {
        if (result == null) {
            return false;
        }
        return result.equalsIgnoreCase(OK);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSendMode() {
        return sendMode;
    }

    /**
     * True for result FAIL or login status NOLOGIN. A null or other result with a normal login
     * gives false here and also from isSuccess, so the two are not opposites.
     */
    public boolean isFailed() {
        if (StringUtils.equalsIgnoreCase(result, FAIL)) {
            return true;
        } else if (isLoginFailed()) {
            return true;
        }
        return false;
    }

    public boolean isLoginFailed() {
        return StringUtils.equalsIgnoreCase(loginStatus, NOLOGIN);
    }

    /**
     * Only modes 30 and 40 count as failure. Modes 10, 20, 50 and any other code count as success
     * through isSendSuccess.
     */
    public boolean isSendFailed() {
        return sendMode == SEND_MODE_PARTIALLY_SUCCESS || sendMode == SEND_MODE_COMPLETELY_FAILED;
    }

    public boolean isSendSuccess() {
        return !isSendFailed();
    }

    /**
     * && binds tighter than ||, so this is true for message MAIL_NOT_EXIST, or for message
     * NPC_ERROR together with subMessage MAIL_NOT_EXIST.
     */
    public boolean isMailNotExists() {
        return StringUtils.equalsIgnoreCase(message, MAIL_NOT_EXISTS)
                || StringUtils.equalsIgnoreCase(message, NPC_ERROR) &&
                StringUtils.equalsIgnoreCase(subMessage, MAIL_NOT_EXISTS);
    }

    @Override
    public String toString() {
        // Blank fields print as empty text rather than null.
        return "Result : " + StringUtils.defaultIfBlank(result, "") + " " +
                "message : " + StringUtils.defaultIfBlank(message, "");
    }

    public String describeResult() {
        return "Message : " + this.message + " ResultMessage : " + this.resultMessage + " DetailResultMessage : " + this.detailResultMessage;
    }
}
