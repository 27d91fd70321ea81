/*
 * Turns a numeric error code into a fixed Korean message through a stateless singleton. Callers
 * pass one of the code constants to getMessage and always get a non-null string back.
 */
package com.naver.papago.webtranslator.http;

import org.jetbrains.annotations.NotNull;

public final class ErrorMessages {
    /**
     * The single shared instance. The class holds only constants, so one object serves every
     * caller.
     */
    @NotNull
    public static final ErrorMessages INSTANCE = new ErrorMessages();

    /**
     * Private so that INSTANCE stays the only object.
     */
    private ErrorMessages() { }
    /**
     * The codes fall into three groups: 100 to 102, 400, and 500 to 502. getMessage has its own
     * case for each of the seven.
     */
    public static final int ERROR_UNSUPPORTED_LANGUAGE = 100;    // 지원하지 않는 언어
    public static final int ERROR_SAME_SOURCE_TARGET = 101;      // source, target 이 같을 때 error
    public static final int ERROR_UNSUPPORTED_TARGET = 102;      // 지원하지 않는 target 언어

    public static final int ERROR_BAD_REQUEST = 400;    // 잘못된 요청

    public static final int ERROR_API_CALL_FAILED = 500;        // API 호출에 실패
    public static final int ERROR_TRANSLATION_FAILED = 501;     // 번역에 실패
    public static final int ERROR_INVALID_HMAC = 502;           // 유효하지 않은 api(hmac) 입니다

    @NotNull
    public final String getMessage(int code) {

        String message;
        switch (code) {
            case ERROR_BAD_REQUEST:
                message = "잘못된 요청입니다.";
                break;
            case ERROR_API_CALL_FAILED:
                message = "API 호출에 실패했습니다.";
                break;
            case ERROR_TRANSLATION_FAILED:
                message = "번역에 실패했습니다.";
                break;
            case ERROR_INVALID_HMAC:
                message = "유효하지 않은 api(hmac) 입니다.";
                break;
            case ERROR_UNSUPPORTED_LANGUAGE:
                message = "지원하지 않는 언어입니다.";
                break;
            case ERROR_SAME_SOURCE_TARGET:
                message = "source와 target이 동일합니다.";
                break;
            case ERROR_UNSUPPORTED_TARGET:
                message = "지원하지 않는 target 언어입니다.";
                break;
            // Any other code, for example 0 or 503, gets the generic failure text, which keeps the
            // result non-null.
            default:
                message = "알수없는 이유로 번역에 실패했습니다.";
                break;
        }

        return message;
    }
}
