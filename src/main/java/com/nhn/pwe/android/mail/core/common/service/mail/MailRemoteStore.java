/*
 * Subclasses pass each parsed server answer through checkResult, which returns it unchanged on
 * success and otherwise throws.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.exception.AuthenticationException;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.exception.ServerNotExistMailException;
import com.nhn.pwe.android.mail.core.common.model.Result;

/**
 * Base of the stores that call the mail servers: a response that is not a success becomes the
 * matching MailException.
 */
public abstract class MailRemoteStore {

    /**
     * Null is tested first so the later calls never run on it. Login failure and missing mail are
     * tested before the success test, so such an answer throws AuthenticationException or
     * ServerNotExistMailException with its describeResult text rather than a plain
     * ServerException.
     */
    protected <T extends Result> T checkResult(T result) throws MailException {
        if (result == null) {
            throw new ServerException("no result");
        }
        if (result.isLoginFailed()) {
            throw new AuthenticationException(result.describeResult());
        }
        if (result.isMailNotExists()) {
            throw new ServerNotExistMailException(result.describeResult());
        }
        if (!result.isSuccess()) {
            throw new ServerException(result.describeResult());
        }
        return result;
    }
}
