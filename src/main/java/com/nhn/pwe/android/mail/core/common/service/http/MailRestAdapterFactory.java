/*
 * Builds Retrofit adapters for the mail APIs that log headers, send Referer and User-Agent
 * headers, parse JSON with a custom converter and map failures to the app's exception types. The
 * converter and the error handler work as a pair. The converter throws ResponseConversionException
 * for an unparseable body and UnexpectedResponseException for a Result marked failed. The handler
 * then finds these as the cause of the RetrofitError and turns them into ServerException,
 * ServerNotExistMailException or AuthenticationException. Transport failures become
 * NetworkException.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import android.util.Log;

import com.google.gson.Gson;
import com.nhn.pwe.android.mail.core.common.exception.AuthenticationException;
import com.nhn.pwe.android.mail.core.common.exception.NetworkException;
import com.nhn.pwe.android.mail.core.common.exception.ResponseConversionException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.exception.ServerNotExistMailException;
import com.nhn.pwe.android.mail.core.common.exception.UnexpectedResponseException;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.log.PWELog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class MailRestAdapterFactory extends RestAdapterFactory {
    private static final String TAG = "Retrofit-MailAPI";
    private final String defaultUserAgent;

    public MailRestAdapterFactory(MailOkHttpClient okClient, Endpoint endpoint, String defaultUserAgent) {
        super(okClient, endpoint);
        this.defaultUserAgent = defaultUserAgent;
    }

    /**
     * This runs from the base class constructor, before defaultUserAgent is assigned. The user
     * agent is therefore read only later, inside the interceptor, and never here.
     */
    @Override
    protected synchronized RestAdapter.Builder initializeRestAdapter(Endpoint endpoint) {
        final RestAdapter.Builder builder = super.initializeRestAdapter(endpoint);

        // Each adapter gets its own two cached thread pools: one for HTTP calls and one for
        // callbacks.
        builder.setExecutors(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());


        builder.setErrorHandler(new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError retrofitError) {
                // Only the NETWORK kind is handled on its own. Every other kind goes through the
                // response checks below.
                switch (retrofitError.getKind()) {
                    case NETWORK:
                        return new NetworkException(retrofitError.getUrl(), retrofitError);

                    case HTTP:
                    case CONVERSION:
                    case UNEXPECTED:
                    default:
                        // With no response there is no status to report, so a generic
                        // ServerException is built from the URL.
                        if (retrofitError.getResponse() == null) {
                            retrofitError.printStackTrace();
                            return new ServerException(retrofitError.getUrl(), retrofitError);
                        }
                        // For example, status 404 returns a ServerException with the HTTP reason
                        // phrase, while status 200 goes on to the cause checks.
                        int statusCode = retrofitError.getResponse().getStatus();

                        // only 2xx responses carry a result body worth inspecting
                        if (statusCode < 200 || statusCode >= 300) {
                            return processServerHttpError(statusCode, retrofitError);
                        }

                        // Both causes checked below come from MailGsonConverter.fromBody, which
                        // only reaches this handler on 2xx responses.
                        if (retrofitError.getCause() instanceof ResponseConversionException) {
                            return new ServerException(statusCode, "Faled to parse response.", retrofitError);
                        }

                        if (retrofitError.getCause() instanceof UnexpectedResponseException) {
                            UnexpectedResponseException unexpectedResponseException =
                                    (UnexpectedResponseException) retrofitError.getCause();
                            // A failed Result that reports a missing mail is mapped here, using
                            // the result's message. Other failed results go to
                            // processServerInternalError.
                            if (unexpectedResponseException.getResult().isMailNotExists()) {
                                return new ServerNotExistMailException(statusCode,
                                        unexpectedResponseException.getResult().getMessage(), retrofitError);
                            }
                            return processServerInternalError(statusCode, unexpectedResponseException.getResult(),
                                    retrofitError);
                        }

                        // Any other cause on a 2xx response falls through to the ConnectException
                        // check.
                        return processKnownException(retrofitError);
                }
            }
        });

        // Splits long log messages into pieces of at most 3000 characters.
        builder.setLog(new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // A 7000-character message is logged as 3000, 3000 and 1000 characters. An empty
                // message is logged once as an empty string, because the do-while body runs before
                // the length test.
                do {
                    int length = Math.min(3000, message.length());
                    PWELog.debug(TAG, message.substring(0, length));
                    message = message.substring(length, message.length());
                } while (message.length() >= 1);
            }
        });

        builder.setLogLevel(RestAdapter.LogLevel.HEADERS);

        Gson gson = ServiceToolsProvider.getGson();
        builder.setConverter(new MailGsonConverter(gson));

        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Referer is added only when an account exists and its referer is non-empty.
                // User-Agent is added on every request.
                Account account = AccountServiceProvider.getAccountService().getAccount();
                String referer = "";
                if (account != null) {
                    referer = account.getReferer();
                }
                if (StringUtils.isNotEmpty(referer)) {
                    request.addHeader("Referer", referer);
                }
                request.addHeader("User-Agent", defaultUserAgent);
            }
        });

        return builder;
    }

    private Throwable processServerHttpError(int statusCode, RetrofitError retrofitError) {
        return new ServerException(statusCode,
                retrofitError.getResponse().getReason(),
                retrofitError);
    }

    /**
     * A login failure takes precedence over the other checks and yields AuthenticationException
     * naming the current user id, or null when there is no account.
     */
    private Throwable processServerInternalError(int statusCode, Result result, RetrofitError retrofitError) {
        if (result.isLoginFailed()) {
            Account account = AccountServiceProvider.getAccountService().getAccount();
            return new AuthenticationException("not logined, userId = "
                    + (account != null ? account.getUserId() : null), retrofitError);
        }
        if (result.isMailNotExists()) {
            return new ServerNotExistMailException(statusCode, result.describeResult(), retrofitError);
        }
        return new ServerException(statusCode, result.describeResult(), retrofitError);
    }

    /**
     * A ConnectException cause is reported as a network problem. Anything else is returned as the
     * original RetrofitError.
     */
    private Throwable processKnownException(RetrofitError retrofitError) {
        if (retrofitError.getCause() instanceof ConnectException) {
            return new NetworkException(retrofitError.getUrl(), retrofitError);
        }
        return retrofitError;
    }

    private class MailGsonConverter extends GsonConverter {
        Gson gson;

        public MailGsonConverter(Gson gson) {
            super(gson);
            this.gson = gson;
        }

        /**
         * String targets get the raw body text, or null when reading fails. For
         * ExternalMailRemoteMail, the body is read as text and edited before it is parsed. Every
         * other type, and that type when no object came out, goes through the standard Gson path.
         * A parsed Result whose isFailed is true is thrown as UnexpectedResponseException.
         */
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            if (type == String.class) {
                try {
                    return IOUtils.toString(body.in());
                } catch (IOException e) {
                    Log.d(TAG, "String convert error.", e);
                }
                return null;
            }
            Object converted = null;
            if (type == MailSettingRemoteModel.ExternalMailRemoteMail.class) {
                try {
                    // drop the empty "lastStatus" entry before parsing
                    String temp = IOUtils.toString(body.in()).replace("\"lastStatus\":\"\",", "");
                    converted = gson.fromJson(temp, MailSettingRemoteModel.ExternalMailRemoteMail.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (converted == null) {
                try {
                    converted = super.fromBody(body, type);
                } catch (ConversionException e) {
                    // The Gson failure's cause is rewrapped so that the error handler can
                    // recognize it as a parse failure.
                    throw new ResponseConversionException(e.getCause());
                }
            }

            if (converted instanceof Result) {
                if (((Result) converted).isFailed()) {
                    throw new UnexpectedResponseException((Result) converted);
                }
            }
            return converted;
        }
    }
}
