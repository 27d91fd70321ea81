/*
 * Stand-in for the NNI push library's intent names (com.nhn.nni, not served by any registry): the
 * actions that NPushMessaging sends to the NNI service and that BaseIntentService receives back.
 */
package com.nhn.nni;

public final class NNIIntent {
    public static final String ACTION_REGISTER = "com.nhn.nni.intent.REGISTER";
    public static final String ACTION_UNREGISTER = "com.nhn.nni.intent.UNREGISTER";
    public static final String ACTION_GET_STATE = "com.nhn.nni.intent.GET_STATE";
    public static final String ACTION_FROM_NNI_REGISTRATION = "com.nhn.nni.intent.REGISTRATION";
    public static final String ACTION_FROM_NNI_MESSAGE = "com.nhn.nni.intent.RECEIVE";
    public static final String ACTION_FROM_NNI_EVENT = "com.nhn.nni.intent.EVENT";

    private NNIIntent() {
    }
}
