package com.nhn.webkit;

public class WebEngine {

    /**
     * 사용하는 WebEngine Type.
     * <pre>
     *   WEBVIEW_TYPE.ANDROID_WEBVIEW -> 시스템에 등록된 기본 WebView를 이용.
     *   WEBVIEW_TYPE.NAVER_WEBVIEW -> 네이버 WebEngine
     * </pre>
     */
    public enum WEBVIEW_TYPE {
        /**
         * getEngineType hands these codes to callers, so the values must stay stable.
         */
        ANDROID_WEBVIEW(0), NAVER_WEBVIEW(1);

        int typeCode = 0;

        WEBVIEW_TYPE(int code) {
            this.typeCode = code;
        }

        int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * The package name of Naver WebEngine.
     */
    public static String NAVER_WEBENGINE_PKGNAME = "com.nhn.android.naverwebengine";
    /**
     * The version of Naver WebEngine package.
     */
    public static int NAVER_WEBENGINE_PKGVERSION = 201;

    /**
     * Shared across the whole process; it stays the system WebView until setEngine is called.
     */
    public static WEBVIEW_TYPE mEngineType = WEBVIEW_TYPE.ANDROID_WEBVIEW;

    /**
     * 사용할 WebEngine을 set한다.
     * <br/>
     * {@link com.nhn.webkit.WebEngine.WEBVIEW_TYPE} 참고.
     *
     * @param engineType The engine type to use as NHNWebKit engine.
     */
    public static void setEngine(WEBVIEW_TYPE engineType){
        mEngineType = engineType;
    }

    /**
     * 현재 사용중인 WEBVIEW 타입을 확인한다.
     * <pre>
     *   Engine 설정은 {@link com.nhn.webkit.WebEngine.WEBVIEW_TYPE#NAVER_WEBVIEW}를 설정해야 사용되며,
     *   Default 로 {@link com.nhn.webkit.WebEngine.WEBVIEW_TYPE#ANDROID_WEBVIEW}를 사용하도록 설정되어 있다.
     * </pre>
     *
     * @return see {@link #setEngine(com.nhn.webkit.WebEngine.WEBVIEW_TYPE)}
     *
     * @see com.nhn.webkit.WebEngine.WEBVIEW_TYPE
     */
    public static int getEngineType(){
        // Returns the numeric code (0 or 1), not the enum. If setEngine was given null, this
        // throws NullPointerException.
        return mEngineType.getTypeCode();
    }
}
