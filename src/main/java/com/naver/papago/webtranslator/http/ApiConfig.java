package com.naver.papago.webtranslator.http;

public final class ApiConfig {
    /**
     * 서버로부터 데이터가 들어오기 전까지 블럭된 read 를 깨우는 타임아웃 (ms)
     */
    private static final int READ_TIMEOUT_MS = 30000;
    /**
     * Both timeouts are in milliseconds: 15 s to connect, 30 s to read.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private static final String TAG = WebTranslateApis.class.getSimpleName();
}
