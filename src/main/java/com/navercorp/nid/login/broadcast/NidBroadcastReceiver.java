/*
 * Relays the login module's local broadcasts to one NidStateCallback. register stores the callback
 * and subscribes this receiver through LocalBroadcastManager, so only broadcasts sent within the
 * app's own process arrive. A login start records the id and cookie. The matching login finish
 * compares that id with the manager's current effective id to report whether the account changed.
 * register must run before any broadcast arrives, since callback is used without a null check.
 */
package com.navercorp.nid.login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.NidLoginManager;

/**
 * 로그인 모듈 이벤트 관찰자를 등록/해제 하기 위한 클라이언트 코드에서 사용하는 클래스
 */
@Keep
public class NidBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NidBroadcastReceiver";
    private NidStateCallback callback;

    /**
     * These are static, so every receiver instance shares them. The id and cookie from the latest
     * login start persist through login-finish events until the next login start overwrites them.
     */
    private static String lastId = "";
    private static String lastCookie = "";

    private void onLoginStart(Context context, String id, String cookie) {
        callback.onLoginStart(id, cookie);
    }

    private void onLoginFinish(Context context, String id) {
        callback.onLoginFinish(id);
    }

    private void onLoginFinish(Context context, boolean isIdChanged, String oldId, String newId) {
        callback.onLoginFinish(isIdChanged, oldId, newId);
    }

    private void onLogoutStart(Context context, String id, String cookie) {
        callback.onLogoutStart(id, cookie);
    }

    private void onLogoutFinish(Context context) {
        callback.onLogoutFinish();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NidLog.i(TAG, "onReceive() : intent.getAction() :" + intent.getAction());

        String intentAction = intent.getAction();
        if (intentAction == null) return;

        BaseBundle data = intent.getExtras();

        if ("com.nhn.android.nid.login.started".equals(intentAction)) {
            // Bundle.getString returns null for a missing key, so lastId may be null here; the
            // finish branch uses TextUtils.isEmpty, which treats null and "" alike.
            if (data != null) {
                lastId = data.getString("id");
                lastCookie = data.getString("cookie");
            } else {
                lastId = "";
                lastCookie = "";
            }

            onLoginStart(context, lastId, lastCookie);
        } else if ("com.nhn.android.nid.login.finished".equals(intentAction)) {
            // With no recorded id, a finish is reported only if the manager says a user is logged
            // in; otherwise the event is dropped without calling the callback.
            if (TextUtils.isEmpty(lastId)) {
                NidLoginManager nidLoginManager = NidLoginManager.INSTANCE;
                if (nidLoginManager.isLoggedIn()) {
                    String newId = nidLoginManager.getEffectiveId();
                    NidLog.i(TAG, "새로운 계정이 등록됨, ID : " + newId);
                    onLoginFinish(context, newId);
                } else return;
            } else {
                NidLoginManager nidLoginManager = NidLoginManager.INSTANCE;
                String newId = nidLoginManager.getEffectiveId();

                // lastId is non-empty here, so equals works even when newId is null; for example
                // lastId "a" and newId "b" report isIdChanged true with both ids.
                if (lastId.equals(newId)) {
                    NidLog.i(TAG, "로그인 변경 없음, ID : " + lastId);
                    onLoginFinish(context, false, lastId, newId);
                } else {
                    NidLog.i(TAG, lastId + " 에서 " + newId + "로 로그인 계정이 변경되었음");
                    onLoginFinish(context, true, lastId, newId);
                }
            }
        } else if ("com.nhn.android.nid.logout.started".equals(intentAction)) {
            // Logout start is forwarded only when the intent carries extras, while logout finish
            // below is always forwarded.
            if (data != null) {
                String id = data.getString("id");
                String cookie = data.getString("cookie");
                // 로그아웃은 시작하면 무조건 성공
                NidLog.i(TAG, "로그아웃 시작, 로그이아웃은 무조건 성공함");
                NidLog.i(TAG, "ID : " + id);
                NidLog.i(TAG, "Cookie : " + (TextUtils.isEmpty(cookie) ? "empty" : "****"));
                onLogoutStart(context, id, cookie);
            }
        } else if ("com.nhn.android.nid.logout.finished".equals(intentAction)) {
            onLogoutFinish(context);
        }
    }

    /**
     * 로그인 이벤트를 받기 위한 리시버 등록
     *
     * @param context 로컬 브로드캐스트 리시버를 등록하기 위한 Context
     * @param callback 관찰자 구현체
     */
    public void register(Context context, NidStateCallback callback) {
        // The callback is set before registering, so a broadcast delivered right after
        // registration finds it in place.
        this.callback = callback;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nhn.android.nid.login.started");
        intentFilter.addAction("com.nhn.android.nid.login.finished");
        intentFilter.addAction("com.nhn.android.nid.logout.started");
        intentFilter.addAction("com.nhn.android.nid.logout.finished");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * 로그인 이벤트를 받기 위한 리시버 해제
     *
     * @param context 로컬 브로드캐스트 리시버를 해제하기 위한 Context
     */
    public void unregister(Context context) {
        // Only unregisters; the stored callback and the shared static id and cookie are kept.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
