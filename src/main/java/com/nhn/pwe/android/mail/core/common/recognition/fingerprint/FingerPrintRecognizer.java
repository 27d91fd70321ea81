package com.nhn.pwe.android.mail.core.common.recognition.fingerprint;

public interface FingerPrintRecognizer {

    /**
     * No-op fallback for devices without a supported reader, so callers can use it instead of
     * null. It never initializes, reports no registered fingerprint and never calls the listener.
     */
    FingerPrintRecognizer EMPTY = new FingerPrintRecognizer() {

        @Override
        public boolean initialize() {
            return false;
        }

        @Override
        public void startIdentify(OnRecognitionListener listener) {}

        @Override
        public void cancelIdentify() {}

        @Override
        public boolean hasRegisteredFingerPrint() {
            return false;
        }
    };

    interface OnRecognitionListener {
        void onAuthenticated();
        void onUnauthenticated();
    }

    /**
     * 사용을 위한 초기화
     *
     * @return 초기화 성공 여부를 반환
     */
    boolean initialize();

    /**
     * 지문 인식을 시작
     *
     * @param listener 인식 리스너
     */
    void startIdentify(OnRecognitionListener listener);

    /**
     * 지문 인식을 취소
     */
    void cancelIdentify();

    /**
     * 등록된 지문이 있는지 여부를 반환
     *
     * @return 등록된 지문이 있는 경우 true, 아닌경우 false
     */
    boolean hasRegisteredFingerPrint();

}
