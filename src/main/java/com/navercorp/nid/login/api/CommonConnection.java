/*
 * Performs HTTP requests for the login module, either blocking or on an AsyncTask, and turns every
 * outcome into a ResponseData carrying a result code. request() opens a connection through
 * getDefaultHttpConnection while holding a class-wide lock. It then calls sendPhase to write the
 * cookie, authorization, extra headers and an optional JSON body, and receivePhase to read the
 * status, Set-Cookie values, charset and body into the ResponseData. Non-isolated requests share
 * the static mHttpUrlConnection: while it is set, another non-isolated request returns BUSY, and
 * cancel() disconnects it and raises mCancel so the finishing request reports CANCEL. The
 * nonBlockingRequest overloads wrap a GET request in a Callable and run it through
 * CommonAsyncExecutor, which hands the result to callbacks on the main thread.
 */
package com.navercorp.nid.login.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.LoginGlobalStatus;
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;
import com.navercorp.nid.login.api.callback.INaverLoginCallBack;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat;
import com.navercorp.nid.login.cookie.CustomCookieManager;
import com.navercorp.nid.login.cookie.NidCookieHandler;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.utils.ApplicationUtil;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.json.JSONObject;

/**
 * 아이디 연동에서 사용되는 Network connect API<br>
 */
public class CommonConnection {

    private static final String TAG = "CommonConnection";
    /**
     * Charset used when the response's Content-Type has no usable charset attribute; it is also
     * the encoding for POST bodies, matching the JSON content type set in
     * getDefaultHttpConnection.
     */
    private static final String DEFAULT_CHARSET = "utf-8";
    private static final String DEFAULT_HTTP_METHOD = "GET";

    /**
     * The single shared connection for non-isolated requests. A non-null value means such a
     * request is in flight, which isBusy reports and request answers with BUSY. Isolated requests
     * never store their connection here.
     */
    protected static HttpURLConnection mHttpUrlConnection;
    /**
     * Raised by cancel() and lowered by each request once its connection is open. request checks
     * it after the exchange and replaces its result with CANCEL. Because it is static, it applies
     * to isolated requests as well.
     */
    protected static boolean mCancel;

    /**
     * connection을 취소한다.<br>
     * 단, 현재까지 구현으로는 현재 사용중인 mHttpUrlConnection이 1개기 때문에 취소시 모든 Connection이 취소된다.<br>
     */
    public static void cancel() {
        // The flag is raised before disconnecting. The blocked read then fails and lands in one of
        // request's catch blocks, but the later mCancel check turns that error into CANCEL.
        mCancel = true;
        if (mHttpUrlConnection != null) {
            NidLog.e(TAG, "cancel() http-connection shutdown");
            mHttpUrlConnection.disconnect();
            // Clearing the field lets a new non-isolated request start at once. The cancelled
            // request's finally block only clears the field if it still holds that request's own
            // connection.
            mHttpUrlConnection = null;
        }
    }

    /** 서버 응답의 Content-Type 헤더의 캐릭터셋 정보를 가져온다. */
    public static String getCharsetFromContentTypeHeader(Map<String, List<String>> headers) {
        // Example: "text/html; charset=EUC-KR" splits on ";" into "text/html" and "
        // charset=EUC-KR". The second contains "charset", and splitting it on "=" gives "EUC-KR",
        // which is longer than two characters and is returned. A value of two characters or fewer
        // leaves utf-8 in place.
        String charset = DEFAULT_CHARSET;
        // The header name is matched case-insensitively. HttpURLConnection keeps the status line
        // under a null key, and equalsIgnoreCase(null) is false, so that entry is skipped. When
        // several values qualify, the last one wins.
        for (String key : headers.keySet()) {
            if ("Content-Type".equalsIgnoreCase(key)) {
                for (String value : headers.get(key)) {
                    String[] attributes = value.split(";");
                    if (attributes != null) {
                        for (String attribute : attributes) {
                            if (attribute.contains("charset")) {
                                String[] str = attribute.split("=");
                                if (str != null && str[1].length() > 2) {
                                    charset = str[1];
                                }
                            }
                        }
                    }
                    if (LoginDefine.DEVELOPER_VERSION) {
                        NidLog.i(TAG, "encoding type from response : " + charset);
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Derives the User-Agent from the context. request uses this path when no explicit User-Agent
     * (secureCookie) is passed.
     */
    public static HttpURLConnection getDefaultHttpConnection(String method, String strRequestUrl, Context context, int timeoutMs)
            throws IOException {
        String userAgent = ApplicationUtil.getUserAgent(context);
        return getDefaultHttpConnection(method, strRequestUrl, userAgent, timeoutMs);
    }

    /**
     * Builds but does not connect the connection; the actual connect happens in sendPhase or
     * receivePhase. The same timeout governs both connecting and each read. GET disables output;
     * any other method enables it, and only POST also gets a JSON content type. A bad URL throws
     * MalformedURLException, and a failure to open throws IOException.
     */
    private static HttpURLConnection getDefaultHttpConnection(String method, String strRequestUrl, String userAgent, int timeoutMs) throws IOException {
        URL urlObject = new URL(strRequestUrl);

        // Wrapping with Firebase Performance instrumentation lets the request's timing be recorded
        // while keeping the HttpURLConnection API.
        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
        urlConnection.setDefaultUseCaches(false);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod(method);
        urlConnection.setReadTimeout(timeoutMs);
        urlConnection.setConnectTimeout(timeoutMs);
        urlConnection.setDoInput(true);
        if ("GET".equalsIgnoreCase(method)) {
            urlConnection.setDoOutput(false);
        } else {
            boolean isPost = "POST".equalsIgnoreCase(method);
            urlConnection.setDoOutput(true);
            if (isPost) {
                urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");
            }
        }
        urlConnection.setRequestProperty("User-Agent", userAgent);

        return urlConnection;
    }

    /** 현재 connection이 진행중인지를 반환한다. */
    public static boolean isBusy() {
        // Reflects only the shared connection; isolated requests in progress are not counted.
        return mHttpUrlConnection != null;
    }

    /**
     * 비동기 방식으로 Connection을 수행한다.
     */
    public static void nonBlockingRequest(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, final CommonConnectionCallBack callbackFromClient) {
        // Defaults to the shared connection, the standard timeout and no SDK-side callback.
        nonBlockingRequest(context, strRequestUrl, userCookie, secureCookie, callbackFromClient, false, LoginDefine.TIMEOUT);
    }

    /**
     * 비동기 방식으로 Connection을 수행한다.<br>
     * 
     * @param callbackProvideFromSdk sdk 내부에서 사용하기 위한 콜백 객체
     * @param isolatedConnection true인 경우는 독립된 connection을 사용하고, false인 경우는
     *            공유되는 mHttpUrlConnection을 이용한다.
     * @param timeout timeout(milli seconds)
     */
    public static void nonBlockingRequest(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, final CommonConnectionCallBack callbackFromClient,
            final CommonConnectionCallBack callbackProvideFromSdk, final boolean isolatedConnection, final int timeout) {

        // The Callable runs on the background thread in doInBackground. It always issues a GET
        // with no authorization, extra headers or body.
        Callable<ResponseData> callable = new Callable<ResponseData>() {
            @Override
            public ResponseData call() {
                return request(context, strRequestUrl, userCookie, secureCookie, null, null, null, isolatedConnection, timeout, "GET");
            }
        };

        // On success the SDK callback runs before the client callback; only the client callback
        // hears about the start or an exception.
        CommonAsyncExecutor asyncExecutor = new CommonAsyncExecutor().setCallback(callbackFromClient).setCallbackInSDK(callbackProvideFromSdk)
                .setCallable(callable);
        // Prefers the executor registered in LoginGlobalStatus; without one, execute() falls back
        // to AsyncTask's default executor.
        Executor executor = LoginGlobalStatus.getExecutor();
        if (executor != null) {
            asyncExecutor.executeOnExecutor(executor);
        } else {
            asyncExecutor.execute();
        }
    }

    /**
     * 비동기 방식으로 Connection을 수행한다.
     */
    public static void nonBlockingRequest(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, final CommonConnectionCallBack callbackFromClient, final boolean isolatedConnection) {
        // Same as the six-argument form, with the standard timeout.
        nonBlockingRequest(context, strRequestUrl, userCookie, secureCookie, callbackFromClient, isolatedConnection, LoginDefine.TIMEOUT);
    }

    /**
     * 비동기 방식으로 Connection을 수행한다.<br>
     * 
     * @param isolatedConnection true인 경우 일회성 connection으로 지정한다. false인
     *            경우 mHttpUrlConnection에 저장해 사용한다.
     * @param timeout timeout(milli seconds)
     */
    public static void nonBlockingRequest(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, final CommonConnectionCallBack callbackFromClient,
            final boolean isolatedConnection, final int timeout) {
        // Passes no SDK callback.
        nonBlockingRequest(context, strRequestUrl, userCookie, secureCookie, callbackFromClient, null, isolatedConnection, timeout);
    }

    /** 응답을 받아오는 부분을 수행한다. <br> */
    private static void receivePhase(HttpURLConnection urlConnection, ResponseData callResult, List<String> cookies)
            throws IOException {

        // getResponseCode sends the request and waits for the status line if that has not already
        // happened, so the timeouts apply here.
        int responseCode = urlConnection.getResponseCode();
        NidLog.i(TAG, "response status code:" + responseCode);

        // Set-Cookie values are gathered before the body is read. request later passes them to
        // NidCookieHandler unless the request was cancelled.
        cookies.addAll(NidCookieManager.getInstance().getCookieFromHeader(urlConnection.getHeaderFields()));

        String charsetInResponse = getCharsetFromContentTypeHeader(urlConnection.getHeaderFields());

        InputStream in = null;
        // For error statuses getInputStream throws: FileNotFoundException for 404 or 410,
        // IOException for other errors. The error stream is then read instead, so callers still
        // get the status code and error body. If that also fails, the result becomes
        // EXCEPTION_FAIL.
        try {
            in = urlConnection.getInputStream();
            callResult.setResponseData(responseCode, charsetInResponse, in, cookies);
            in.close();
        } catch (final FileNotFoundException e) {
            try {
                in = urlConnection.getErrorStream();
                callResult.setResponseData(responseCode, charsetInResponse, in, cookies);
            } catch (Exception e1) {
                callResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "e1:" + e.getMessage());
                NidLog.w(TAG, e1);
            }
            NidLog.w(TAG, e);
        } catch (final IOException e) {
            try {
                in = urlConnection.getErrorStream();
                callResult.setResponseData(responseCode, charsetInResponse, in, cookies);
            } catch (Exception e1) {
                callResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "e2:" + e.getMessage());
                NidLog.w(TAG, e1);
            }
            NidLog.w(TAG, e);
        } finally {
            // Closes whichever stream was opened last and ignores failures while closing.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** 네트워크 작업을 Blocking방식으로 수행한다.<br> */
    public static ResponseData request(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie) {
        // Shared connection, no authorization.
        return request(context, strRequestUrl, userCookie, secureCookie, false);
    }

    /**
     * 네트워크 작업을 Blocking방식으로 수행한다. <br>
     */
    public static ResponseData request(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, String authorization) {
        // Shared connection, default timeout, GET, no extra headers or body.
        return request(context, strRequestUrl, userCookie, secureCookie, authorization, null, null, false, LoginDefine.TIMEOUT, "GET");
    }

    /**
     * 네트워크 작업을 Blocking방식으로 수행한다.<br>
     *
     * @param context Application의 컨텍스트
     * @param strRequestUrl 서버로 날리는 요청 URL
     * @param userCookie user가 직접 전달하는 쿠키값 (없으면 NidCookieManager의 쿠키를 사용)<br>
     * @param secureCookie User-Agent 헤더로 사용될 값 (없으면 기본 User-Agent를 사용)<br>
     * @param authorization 권한 인증이 필요한 경우 사용될 키값
     * @param isolatedConnection true: 공유 connection(mHttpUrlConnection)을 사용하지 않는 독립된 작업에 사용됨<br>
     * @param timeout 연결 타임아웃 시간
     * @param method 요청시 사용될 메소드 종류('GET', 'POST', ...)
     * @see ResponseDataStat
     * @see NidCookieManager
     */
    protected static ResponseData request(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, final String authorization, final Map<String, String> headMap, final Map<String, String> bodyMap, final boolean isolatedConnection, final int timeout, String method) {

        // Never throws for network failures; each failure is mapped to a ResponseDataStat on the
        // returned object. cookies collects Set-Cookie values from the response.
        String cookieValue = null;
        ResponseData callResult = new ResponseData();
        List<String> cookies = new ArrayList<String>();
        HttpURLConnection urlConnection = null;

        // The lock covers only the busy check and the opening step, so two non-isolated calls
        // cannot both claim the shared field. The network exchange runs outside the lock, letting
        // isolated requests proceed at the same time.
        synchronized (CommonConnection.class) {

            // Isolated requests skip this check and may run alongside a shared one.
            if (!isolatedConnection && mHttpUrlConnection != null) {
                // 내부적으로 작업 수행시 mHttpUrlConnection은 1개이므로 미리 막아준다.
                callResult.setResultCode(ResponseDataStat.BUSY, "HttpUrlConnection already in use.");
                return callResult;
            }

            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "request url : " + strRequestUrl);
            }
            // The busy check comes first, so an empty URL on a busy shared connection reports BUSY
            // rather than URL_ERROR.
            if (strRequestUrl == null || strRequestUrl.length() == 0) {
                callResult.setResultCode(ResponseDataStat.URL_ERROR, "strRequestUrl is null");
                return callResult;
            }

            try {

                // A non-empty secureCookie is sent as the User-Agent header value in place of the
                // one derived from the context.
                if (isolatedConnection) {
                    if (secureCookie != null && secureCookie.length() > 0) {
                        urlConnection = getDefaultHttpConnection(method, strRequestUrl, secureCookie, timeout);
                    } else {
                        urlConnection = getDefaultHttpConnection(method, strRequestUrl, context, timeout);
                    }
                } else {
                    if (secureCookie != null && secureCookie.length() > 0) {
                        // Storing the connection in the shared field marks the class busy and lets
                        // cancel() reach it.
                        urlConnection = mHttpUrlConnection = getDefaultHttpConnection(method, strRequestUrl, secureCookie, timeout);
                    } else {
                        urlConnection = mHttpUrlConnection = getDefaultHttpConnection(method, strRequestUrl, context, timeout);
                    }
                }
            } catch (MalformedURLException e) {
                // This handler precedes the IOException one because MalformedURLException is its
                // subclass; a bad URL therefore yields URL_ERROR rather than CONNECTION_FAIL.
                callResult.setResultCode(ResponseDataStat.URL_ERROR, "malformedUrl : " + e.getMessage());
                NidLog.w(TAG, e);
                return callResult;
            } catch (IOException e) {
                callResult.setResultCode(ResponseDataStat.CONNECTION_FAIL, "connection open fail : " + e.getMessage());
                NidLog.w(TAG, e);
                return callResult;
            } catch (Exception e) {
                callResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "unknown fail : " + e.getMessage());
                NidLog.e(TAG, "exception step : connection establishing");
                NidLog.w(TAG, e);
                return callResult;
            }
            // Lowered only after the connection opens. Only cancel() calls made after this point
            // mark this request as cancelled.
            mCancel = false;
        }

        // A caller-supplied cookie string replaces the manager's cookies entirely; the two are not
        // merged.
        if (userCookie != null && userCookie.length() != 0) {
            cookieValue = userCookie;
            NidLog.d(TAG, "request() --- request with user Cookie!");
        } else {
            cookieValue = NidCookieManager.getInstance().getAllNidCookie();
            NidLog.d(TAG, "request() --- request with naverCookie!");
        }
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d(TAG, "request() --- " + cookieValue);
        }

        // Both branches send first and then receive, because request headers and the body must be
        // written before the response is read.
        try {
            // 연결작업 수행
            if (isolatedConnection) {
                sendPhase(urlConnection, cookieValue, authorization, method, headMap, bodyMap);
                receivePhase(urlConnection, callResult, cookies);
            } else {
                sendPhase(urlConnection, cookieValue, authorization, method, headMap, bodyMap);
                receivePhase(urlConnection, callResult, cookies);
            }
        } catch (SSLPeerUnverifiedException e) {
            // The specific SSL subclasses are caught before SSLException, yet every one of them
            // maps to NO_PEER_CERTIFICATE; only the message tells them apart.
            callResult.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, "SSLPeerUnverifiedException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SSLProtocolException e) {
            callResult.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, "SSLProtocolException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SSLKeyException e) {
            callResult.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, "SSLKeyException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SSLHandshakeException e) { // handshake fail to server.
            callResult.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, "SSLHandshakeException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SSLException e) {
            callResult.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, "SSLException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is not a SocketException, so a connect or read timeout
            // reaches this handler and yields CONNECTION_TIMEOUT.
            callResult.setResultCode(ResponseDataStat.CONNECTION_TIMEOUT, "SocketTimeoutException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (SocketException e) {
            // SocketException, FileNotFoundException and UnknownHostException all map to
            // CONNECTION_FAIL. Any other IOException or runtime exception maps to EXCEPTION_FAIL.
            callResult.setResultCode(ResponseDataStat.CONNECTION_FAIL, "SocketException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (FileNotFoundException e) {
            callResult.setResultCode(ResponseDataStat.CONNECTION_FAIL, "FileNotFoundException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (UnknownHostException e) {
            callResult.setResultCode(ResponseDataStat.CONNECTION_FAIL, "UnknownHostException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (IOException e) {
            callResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "IOException : " + e.getMessage());
            NidLog.w(TAG, e);
        } catch (Exception e) {
            callResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "Exception : " + e.getMessage());
            NidLog.w(TAG, e);
        } finally {
            // In both cases urlConnection is non-null here, because every failure to open
            // it returned earlier. Any exception from disconnect() is caught below.
            try {
                if (isolatedConnection) {
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                NidLog.w(TAG, e);
            } finally {
                // Clearing the shared connection, if it is still this request's, ends the BUSY
                // state, so the next non-isolated request can proceed.
                if (!isolatedConnection) {
                    synchronized (CommonConnection.class) {
                        // A cancel() followed by a new request may already have replaced the
                        // field, so it is cleared only if it still holds this request's
                        // connection.
                        if (mHttpUrlConnection == urlConnection) {
                            mHttpUrlConnection = null;
                        }
                    }
                }
            }
        }

        // If cancel() ran during the exchange, the gathered result is discarded and a fresh CANCEL
        // result is returned. The response's cookies are not applied in that case.
        if (mCancel) {
            callResult = new ResponseData();
            callResult.setResultCode(ResponseDataStat.CANCEL, "User cancel");
            return callResult;
        } else {

            // Set-Cookie values reach NidCookieHandler only when a non-default cookie manager is
            // installed.
            if (!CustomCookieManager.isDefaultCookieManager()) {
                NidCookieHandler.handleSetCookieHeader(cookies);
            }

            return callResult;
        }
    }

    /**
     * 네트워크 작업을 Blocking방식으로 수행한다.<br>
     */
    public static ResponseData request(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, String authorization, boolean isolatedConnection) {
        // Default timeout, GET, no extra headers or body.
        return request(context, strRequestUrl, userCookie, secureCookie, authorization, null, null, isolatedConnection, LoginDefine.TIMEOUT, "GET");
    }

    /**
     * 네트워크 작업을 Blocking방식으로 수행한다.<br>
     */
    public static ResponseData request(final Context context, final String strRequestUrl, final String userCookie,
            final String secureCookie, boolean isolatedConnection) {
        // No authorization, default timeout, GET.
        return request(context, strRequestUrl, userCookie, secureCookie, null, null, null, isolatedConnection, LoginDefine.TIMEOUT, "GET");
    }

    /**
     * Request properties must be set before getOutputStream, because opening the output stream
     * connects and later setRequestProperty calls would throw IllegalStateException.
     */
    private static void sendPhase(HttpURLConnection urlConnection, String cookie, String authorization,
            String method, Map<String, String> headMap, Map<String, String> bodyMap)
            throws IOException {

        // Add cookie to request
        if (!TextUtils.isEmpty(cookie)) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }
        if (!TextUtils.isEmpty(authorization)) {
            urlConnection.setRequestProperty("Authorization", authorization);
        }

        // Entries with an empty key or value are skipped. setRequestProperty replaces existing
        // values, so a headMap entry can override the Cookie, Authorization or User-Agent set
        // earlier.
        if (headMap != null) {
            for (String key : headMap.keySet()) {
                String value = headMap.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    urlConnection.setRequestProperty(key, value);
                    if (LoginDefine.DEVELOPER_VERSION) {
                        NidLog.d(TAG, "[" + method + "] header:key=" + key + ",value=" + value);
                    }
                }
            }
        }

        // Only POST writes a body; for other methods bodyMap is ignored. Example: a map holding
        // id=a becomes the JSON text {"id":"a"} and is written in utf-8, matching the content type
        // set for POST.
        if ("POST".equalsIgnoreCase(method)) {
            if (bodyMap != null) {
                JSONObject json = new JSONObject(bodyMap);

                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(TAG, "[" + method + "] body:" + json.toString());
                }
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, DEFAULT_CHARSET));
                writer.write(json.toString());
                writer.flush();
                writer.close();
                out.close();
            }
        }
    }

    /**
     * Generic variant with a single callback. doInBackground runs the Callable and records any
     * exception it throws. onPostExecute, on the main thread, then reports either that exception
     * or the result. Unlike CommonAsyncExecutor, it keeps its references after finishing and has
     * no SDK-side callback.
     */
    public static class AsyncExecutor<T> extends AsyncTask<Void, Void, T> {
        private Callable<T> callable;
        private INaverLoginCallBack<T> callback;
        private Exception exception;

        @Override
        protected void onPostExecute(T result) {
            // An exception takes precedence; the result is null in that case.
            if (this.exception != null) {
                if (this.callback != null) {
                    this.callback.onExceptionOccured(this.exception);
                }
            } else {
                if (this.callback != null) {
                    this.callback.onResult(result);
                }
            }
        }

        @Override
        protected T doInBackground(Void... param) {
            T result = null;
            try {
                // An unset callable throws NullPointerException here, which is caught and reported
                // through onExceptionOccured.
                result = this.callable.call();
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work starts.
            if (this.callback != null) {
                this.callback.onRequestStart();
            }
        }

        /**
         * Setters return this for chaining and must be called before the task is executed.
         */
        public AsyncExecutor<T> setCallback(INaverLoginCallBack<T> callback) {
            this.callback = callback;
            return this;
        }

        public AsyncExecutor<T> setCallable(Callable<T> callable) {
            this.callable = callable;
            return this;
        }
    }

    /**
     * Runs a ResponseData-producing Callable in the background and reports the result to an
     * optional SDK-side callback and an optional client callback, in that order.
     */
    public static class CommonAsyncExecutor extends AsyncTask<Void, Void, ResponseData> {
        private Callable<ResponseData> callable;
        private CommonConnectionCallBack callback;
        private CommonConnectionCallBack callbackInSDK;
        private Exception exception;

        @Override
        protected void onPostExecute(ResponseData result) {
            // On an exception only the client callback is notified; the SDK callback is not.
            if (this.exception != null) {
                if (this.callback != null) {
                    this.callback.onExceptionOccured(this.exception);
                }
            } else {
                if (this.callbackInSDK != null) {
                    this.callbackInSDK.onResult(result);
                }
                if (this.callback != null) {
                    this.callback.onResult(result);
                }
                // After a successful delivery the references are dropped, so the finished task no
                // longer holds the callbacks or what they reference.
                this.callable = null;
                this.callback = null;
                this.callbackInSDK = null;
            }
        }

        @Override
        protected ResponseData doInBackground(Void... param) {
            ResponseData result = null;
            try {
                // An unset callable throws NullPointerException here, which is stored and reported
                // to the client callback.
                result = this.callable.call();
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Only the client callback receives onRequestStart.
            if (this.callback != null) {
                this.callback.onRequestStart();
            }
        }

        public CommonAsyncExecutor setCallback(CommonConnectionCallBack callback) {
            this.callback = callback;
            return this;
        }

        public CommonAsyncExecutor setCallbackInSDK(CommonConnectionCallBack callback) {
            this.callbackInSDK = callback;
            return this;
        }

        public CommonAsyncExecutor setCallable(Callable<ResponseData> callable) {
            this.callable = callable;
            return this;
        }
    }
}
