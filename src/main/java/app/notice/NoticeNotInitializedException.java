package app.notice;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * [NoticeNotInitializedException]
 * 초기화 되지 않아서 Notice 호출이 제대로 되지 않은 경우 발생하는 예외입니다.
 */
@StabilityInferred(parameters = 1)
public final class NoticeNotInitializedException extends Exception {

    /**
     * Fixed message with no cause attached, so every instance reads the same.
     */
    public NoticeNotInitializedException() {
        super("UNSNoticeInitializer must be initialized by calling the init() method.");
    }
}
