package com.nhn.pwe.android.mail.core.common.service.login;

/**
 * The login events, posted through UIEventDispatcher; they carry nothing, so one instance each is
 * shared.
 */
public interface LoginEvent {

    LoginInfoOpenEvent LOGIN_INFO_OPEN_EVENT = new LoginInfoOpenEvent();

    LoginFinishedEvent LOGIN_FINISHED_EVENT = new LoginFinishedEvent();

    class LoginInfoOpenEvent {
    }

    class LoginFinishedEvent {
    }
}
