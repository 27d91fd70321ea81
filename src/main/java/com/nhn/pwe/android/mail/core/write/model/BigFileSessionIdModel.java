package com.nhn.pwe.android.mail.core.write.model;

import com.nhn.pwe.android.mail.core.common.model.Result;

/**
 * Session ID of the big-file upload server, with the result message its store derived from it
 * ("OK" when a session ID came back, "FAIL" otherwise).
 */
public class BigFileSessionIdModel extends Result {

    private String sessionId;

    public BigFileSessionIdModel(String sessionId, String resultMessage) {
        super(resultMessage);
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
