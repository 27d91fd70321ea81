package com.nhn.pwe.android.mail.core.common.constants;

/**
 * Result codes shared by server responses and local operations. getId() is the numeric value
 * exchanged, and some ids are shared by more than one constant, so an id does not identify a
 * single constant.
 */
public enum MailResultCode {
    // 서버, 로컬 공통으로 사용되는 결과 코드
    RESULT_SUCCESS(0),
    RESULT_FAIL_MAIL_NOT_EXISTS(-1),                    // 메일이 존재하지 않음
    RESULT_FAIL_FOLDER_NOT_EXISTS(-2),                  // 폴더가 존재하지 않음
    RESULT_FAIL_INSUFFICIENT_STORAGE(-3),               // 인터널 스토리지 용량이 부족함
    RESULT_FAIL_CONTEXT_UNAVAILABLE(-4),                // 앱에서 내부적으로 컨텍스트가 유효하지 않은 상태
    RESULT_FAIL_UNSYNCED(-5),                           // 동기화되지 않은 메일
    RESULT_FAIL_NETWORK_UNAVAILABLE(-6),                // 네트워크 사용 불가
    RESULT_FAIL_WIFI_UNAVAILABLE(-7),                   // 와이파이 환경 아님
    RESULT_FAIL_AUTHENTICATION(-8),                     // 인증에 실패함
    RESULT_FAIL_SERVER_ERROR(-9),                       // 서버와 통신 중 발생하는 에러 (기타)
    RESULT_FAIL_SEND_MAIL(-10),                         // 보내기에 실패함
    RESULT_FAIL_SEND_PREPARING(-11),                    // 발송 처리를 위한 준비에 실패함
    RESULT_FAIL_UPLOAD_ATTACHMENT(-12),                 // 일반 메일 첨부파일 업로드 실패
    RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT(-13),         // 빅파일 첨부파일 업로드 실패
    RESULT_FAIL_INVALID_PARAMETER(-14),                 // 내부적으로 전달된 Parameter 오류
    RESULT_FAIL_JSON_PARSING(-15),                      // 서버와 통신시 Json Parsing 시 에러 발생
    RESULT_FAIL_LOCAL_SAVE(-16),                        // 로컬 데이터 저장 시 에러 발생
    RESULT_FAIL_LOCAL_QUERY(-17),                       // 로컬 쿼리 실행 시 에러 발생
    RESULT_FAIL_RESTRICT_SEND(-18),                     // 보내기 제한된 에러
    RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER(-19),             // 빅파일 첨부로 인해 보내기 제한된 계정
    RESULT_FAIL_SEND (-20),                             // 일반적인 발송 실패 코드
    // 발송 제한으로 인한 에러 코드
    RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR(-21), // 일정 시간 내 재전송 횟수 초과
    RESULT_FAIL_SEND_SHORT_INTERVAL_ERROR(-22),         // 짧은 시간 내 동일 메일 반복 전송

    // 아래 코드들은 위 발송 실패 코드와 같은 값을 사용한다.
    RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR(-20),      // 하루 동안의 재발송 횟수 초과
    RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR(-21), // 하루 동안의 수신자 수 초과
    RESULT_FAIL_SEND_BLOCK_USER(-22),                   // 제한된 사용자
    RESULT_FAIL_ACCOUNT_NOT_PERMITTED(-23),             // 계정이 허용되지 않은 경우
    RESULT_FAILE_FILE_NOT_EXIST(-24),                   // 파일이 존재하지 않음
    RESULT_FAIL_THREAD_BUSY(-25),                       // 작업을 처리할 수 없는 상태
    RESULT_FAIL_ACCOUNT_SETTING(-26),                   // 계정 설정 오류

    RESULT_FAIL_OUT_OF_MEMORY(-27),                     // 메모리 부족
    RESULT_FAIL_UNEXPECTED_EXCEPTION(-28),              // 예기치 못한 예외발생
    RESULT_FAIL_UNKNOWN(-29),                           // 알수 없는 에러

    // 메일 전송 관련 에러 코드
    RESULT_FAIL_NOT_UNDER_WIFI_AS_HAS_ATTACH(-30),      // 첨부파일이 있을 경우에 WiFi에서 발송되도록 해야 한다.
    RESULT_FAIL_SEND_RECEIVER_COUNT_ERROR (-31),        // 메일의 수신자 수가 너무 많은 경우
    RESULT_FAIL_ATTACHMENT_SYNCRONIZE_ERROR(-32),       // 첨부 파일 다운로드 등의 문제 발생시
    RESULT_FAIL_NOT_HAVE_AUTHORITY(-33),                // 권한이 없을 경우
    RESULT_FAIL_BULK_PROCESS(-34),                      // 벌크메일 처리 시 오류
    RESULT_BIGFILE_INFO_ERROR(-35),                     // 빅파일 정책에 문제가 생겼을 경우
    RESULT_BIGILFE_INFO_QUERY_ERROR(-36),               // 빅파일 다운로드 invalid dfinfo error
    RESULT_BIGFILE_DOWNLOAD_OVER_MAXCOUNT_ERROR(-37),   // 빅파일 다운로드 over maxcount
    RESULT_BIGFILE_DOWNLOAD_ELAPSED_TERM_ERROR(-38),    // 빅파일 다운로드 elapsed term error
    RESULT_BIGFILE_NONEXIST_FILE(-39);                  // 빅파일 파일 유실 오류

    private final int id;

    private MailResultCode(int id) {
        this.id = id;
    }

    /**
     * Scans in declaration order and returns the first match. For example, of(-20) gives
     * RESULT_FAIL_SEND, of(-21) gives RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR and of(-22)
     * gives RESULT_FAIL_SEND_SHORT_INTERVAL_ERROR. An undeclared id such as 1 or -40 falls back to
     * RESULT_FAIL_UNKNOWN.
     */
    public static MailResultCode of(int resultCode) {
        for (MailResultCode code : values()) {
            if (code.getId() == resultCode) {
                return code;
            }
        }

        return RESULT_FAIL_UNKNOWN;
    }

    public int getId() {
        return id;
    }

    public boolean isSuccess() {
        return (this == RESULT_SUCCESS);
    }

    /**
     * Every constant other than RESULT_SUCCESS counts as failed, including RESULT_FAIL_UNKNOWN.
     */
    public boolean isFailed() {
        return !isSuccess();
    }

    public boolean isNetworkFail() {
        return (this == RESULT_FAIL_NETWORK_UNAVAILABLE);
    }

    /**
     * 사용자 단위로 차단될 경우
     */
    public boolean isBlockedFail() {
        return (this == RESULT_FAIL_SEND_BLOCK_USER);
    }

    /**
     * True for send-limit and send-policy rejections. The check is by identity, so for a shared id
     * only the constant actually held is tested.
     */
    public boolean isForcedUpdateMaxRetryCount() {
        return (this == RESULT_FAIL_SEND_BLOCK_USER || this == RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR
                || this == RESULT_FAIL_SEND_SHORT_INTERVAL_ERROR
                || this == RESULT_FAIL_SEND_RECEIVER_COUNT_ERROR
                || this == RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR
                || this == RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR
                || this == RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER
                || this == RESULT_FAIL_NOT_UNDER_WIFI_AS_HAS_ATTACH);
    }

    public boolean isBigFileSendOver() {
        return (this == RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER);
    }
}
