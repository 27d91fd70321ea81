/*
 * Builds request URLs for the login service: secret-ID lookup, password login, logout, number-key
 * login and app-environment fetch. Each builder fills a map of query parameters and skips the
 * optional ones that are absent. It then appends the inherited getQueryParameter output to a fixed
 * endpoint, or, for password login, to a caller-supplied prefix. Password login first encrypts the
 * credentials with the session's key material and gives null if that fails. The stored Context
 * shows the error notice and supplies the network state sent with several requests.
 */
package com.navercorp.nid.login.api.gen;

import android.content.Context;
import android.text.TextUtils;

import com.navercorp.nid.crypto.PasswordEncryptor;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics;
import com.navercorp.nid.utils.NetworkState;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import support.LoginErrorNotifier;
import support.LoginSession;

/**
 * URI extension to build login request URL
 */
public class SslLoginQuery extends BaseLoginApi {
    private static final String TAG = "SSLLoginQuery";

    /**
     * Used to show the error notice on encryption failure and to read the network state reported
     * by the login builders.
     */
    private final Context context;

    public SslLoginQuery(Context context) {
        this.context = context;
    }

    /**
     * The IDs are joined with commas into one idlist value, so ["a","b"] becomes the value a,b; an
     * empty list gives an empty value.
     */
    public String buildSecretIdListUrl(List<String> idList) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("idlist", TextUtils.join(",", idList));

        return "https://nid.naver.com/login/ext/getSecretIDList?" + getQueryParameter(parameters);
    }

    // -- URL builders ---------------------------------------------- //
    public String buildLoginUrl(LoginSession loginSession, String key, String encryptedId,
                                String encryptedPassword, boolean nvlong, String ca, String cs,
                                String svctype, String svc, String otpvalue, String appId, String deviceId, String locale) {
        // Delegates with a fixed loopback address as localIp and passes every other argument
        // through unchanged.
        return buildSslLoginUrl(loginSession, key, encryptedId, encryptedPassword, nvlong, ca, cs, svctype, "127.0.0.1", svc, otpvalue, appId, deviceId, locale);
    }

    public String buildSslLoginUrl(LoginSession loginSession, String key, String encryptedId,
                                   String encryptedPassword, boolean nvlong, String ca, String cs,
                                   String svctype, String localIp, String svc, String otpvalue, String appId, String deviceId, String locale) {
        String uri = "";
        Map<String, String> parameters = new HashMap<>();

        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d(TAG, "get otpValue : " + (TextUtils.isEmpty(otpvalue) ? "empty" : "****"));
        }
        // The session supplies the key, key name and user id, and the id is lowercased, so "User1"
        // and "user1" hand the same value to the encryptor.
        PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
        PasswordEncryptor.EncryptResult result =
                passwordEncryptor.encrypt(loginSession.getSessionKey(),
                        encryptedId, encryptedPassword, loginSession.getUserId().toLowerCase(),
                        loginSession.getKeyName());
        // On any status other than success, the login error notice is shown and null is returned,
        // so callers must handle a null URL.
        if (result.status != PasswordEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
            new LoginErrorNotifier(this.context).show();
            return null;
        }

        if (result.status == PasswordEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
            parameters.put("encpw", result.encryptedPassword);
            parameters.put("encnm", loginSession.getEncryptedName());
            parameters.put("enctp", "2");
            parameters.put("svctype", svctype);
            parameters.put("smart_LEVEL", "-1");
            parameters.put("requireinfo", "url");

            // The optional ca, cs, device_id, svc, otp and app_id parameters are sent only when
            // non-null and non-empty, so an empty string is the same as omitting them.
            if (ca != null && ca.length() > 0) {
                parameters.put("ca", ca);
            }
            if (cs != null && cs.length() > 0) {
                parameters.put("cs", cs);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                parameters.put("device_id", deviceId);
            }
            if (svc != null && svc.length() > 0) {
                parameters.put("svc", svc);
            }
            if (otpvalue != null && otpvalue.length() > 0) {
                parameters.put("otp", otpvalue);
            }
            parameters.put("version", "2.6");
            if (nvlong) {
                parameters.put("nvlong", "on");
            }

            // Locale is sent only for non-Korean locales, so "ko_KR" is omitted and "en_US" is
            // sent; locale must not be null because startsWith is called on it.
            if (!locale.startsWith("ko")) {
                parameters.put("locale", locale);
            }

            if (appId != null && appId.length() > 0) {
                parameters.put("app_id", appId);
            }
            parameters.put("network", NetworkState.getNetworkState(context));

            // The key argument serves as the base URL, and the parameter string is appended to it
            // directly with no separator added.
            uri = key + getQueryParameter(parameters);
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "uri => " + uri);
            }
        }

        return uri;
    }

    /**
     * make logout URL
     *
     * @param svctype svc type
     */
    public String buildLogoutUrl(String svctype, LoginRequestReasonForStatistics reason) {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("svctype", svctype);
        // The statistics parameter is added only when a reason is given and its value is
        // non-empty.
        if (reason != null && !TextUtils.isEmpty(reason.getValue())) {
            parameters.put("statistics", reason.getValue());
        }

        return "https://nid.naver.com/nidlogin.logout?" + getQueryParameter(parameters);
    }

    public String buildNumberLoginUrl(String locale, String keyValue, boolean nvlong, String svc, String appId) {
        String uri;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mode", "number");
        // Number login uses a fixed svctype rather than a caller value, and app_id is put into the
        // map even when appId is null.
        parameters.put("svctype", "131072");
        parameters.put("smart_LEVEL", "-1");
        parameters.put("app_id", appId);
        parameters.put("requireinfo", "url");

        if (svc != null && svc.length() > 0) {
            parameters.put("svc", svc);
        }
        parameters.put("version", "2.6");

        if (!locale.startsWith("ko")) {
            parameters.put("locale", locale);
        }

        parameters.put("key", EncodeFormData(keyValue));

        if (nvlong) {
            parameters.put("nvlong", "on");
        }
        parameters.put("network", NetworkState.getNetworkState(context));

        uri = "https://nid.naver.com/nidlogin.login?" + getQueryParameter(parameters);
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d(TAG, "uri => " + uri);
        }
        return uri;
    }

    public String buildAppEnvUrl(long lastReqTimestamp, long nowTimestamp, String refreshReason, String deviceId, String clientKey) {
        // A LinkedHashMap keeps insertion order, so these parameters iterate in the order they are
        // put here, unlike the HashMap builders above.
        Map<String, String> parameters = new LinkedHashMap<>();

        parameters.put("level", "1");
        parameters.put("svc", LoginDefine.SVC);
        parameters.put("last_req_timestamp", String.valueOf(lastReqTimestamp));
        parameters.put("now_timestamp", String.valueOf(nowTimestamp));
        if (!TextUtils.isEmpty(clientKey)) {
            parameters.put("key", clientKey);
        }
        if (!TextUtils.isEmpty(refreshReason)) {
            parameters.put("refresh_reason", refreshReason);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            parameters.put("device_id", deviceId);
        }
        return "https://nid.naver.com/login/api/appenv?" + getQueryParameter(parameters);
    }
}
