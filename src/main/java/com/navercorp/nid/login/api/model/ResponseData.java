package com.navercorp.nid.login.api.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One answer of the login server as the SDK's connections receive it: how the call went (mStat),
 * the HTTP status, the body text and the cookies the answer set.
 */
public class ResponseData {

    public enum ResponseDataStat {
        SUCCESS,
        BUSY,
        CANCEL,
        URL_ERROR,
        CONNECTION_FAIL,
        CONNECTION_TIMEOUT,
        NO_PEER_CERTIFICATE,
        EXCEPTION_FAIL
    }

    public ResponseDataStat mStat = ResponseDataStat.SUCCESS;
    public int mStatusCode = 0;
    public String mContent;
    public String mErrorDetail;
    public List<String> mCookieList = new ArrayList<>();
    public Map<String, List<String>> mHeaders;

    public void setResultCode(ResponseDataStat stat, String errorDetail) {
        mStat = stat;
        mErrorDetail = errorDetail;
    }

    /** A body read by the SDK's own HttpURLConnection. */
    public void setResponseData(int statusCode, String charset, InputStream in, List<String> cookies) throws IOException {
        mStatusCode = statusCode;
        if (cookies != null) {
            mCookieList = new ArrayList<>(cookies);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        mContent = out.toString(charset == null || charset.isEmpty() ? "UTF-8" : charset);
        mStat = ResponseDataStat.SUCCESS;
    }

    /** A body read through Retrofit, with the answer's headers. */
    public void setContent(String content, Map<String, List<String>> headers) {
        mContent = content;
        mHeaders = headers;
        mStat = ResponseDataStat.SUCCESS;
    }
}
