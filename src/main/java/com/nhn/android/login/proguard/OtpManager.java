package com.nhn.android.login.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobilians.naverotp.exception.KeyExchangeException;
import com.mobilians.naverotp.exception.OTPException;
import com.mobilians.naverotp.util.DecoderException;
import com.navercorp.nid.base.network.NidRetrofit;
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor;
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor;
import com.nhn.android.login.util.DeviceAppInfo;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OTP of the logged-in account on this device. The first request registers the device with the
 * login server (register_otp, with the login cookies), which hands back the device's OTP seed (hex);
 * the seed is kept per device. The OTP is the 8-digit time-based code (HMAC-SHA1 over the 60-second
 * step) of the step it was requested in, valid for that step and the next: 120 seconds. Once the
 * next step has begun (60 seconds left) a new one may be requested.
 */
public class OtpManager {

    private static final String PREF_NAME = "nloginglobal_otp";
    private static final String KEY_SEED = "seed_";
    private static final long STEP_SECONDS = 60;

    private final Context context;
    private final String deviceId;
    private long issuedStep = -1;

    public OtpManager(Context context) {
        this.context = context;
        this.deviceId = DeviceAppInfo.getUniqueDeviceId(context);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Gets the device's seed (registering the device the first time) and issues the OTP of this step. */
    public synchronized void requestOtp() throws IOException, DecoderException, KeyExchangeException, OTPException {
        if (TextUtils.isEmpty(prefs().getString(KEY_SEED + deviceId, null))) {
            String seed = exchangeKey();
            decodeHex(seed);
            prefs().edit().putString(KEY_SEED + deviceId, seed).apply();
        }
        issuedStep = now() / STEP_SECONDS;
    }

    /** The OTP last requested. */
    public synchronized String getOtp() throws IOException, DecoderException, OTPException {
        if (issuedStep < 0) {
            throw new OTPException("OTP not requested");
        }
        String seed = prefs().getString(KEY_SEED + deviceId, null);
        if (TextUtils.isEmpty(seed)) {
            throw new OTPException("OTP seed not registered");
        }
        return generate(decodeHex(seed), issuedStep);
    }

    /** Seconds until the OTP last requested expires (negative once it has). */
    public synchronized long getRemainingTime() {
        if (issuedStep < 0) {
            return 0;
        }
        return (issuedStep + 2) * STEP_SECONDS - now();
    }

    /** True once the step after the OTP's own has begun: a new OTP may be requested. */
    public synchronized boolean isRefreshable() {
        return issuedStep >= 0 && now() / STEP_SECONDS > issuedStep;
    }

    public void setNoShowOtpHelpPage(Context context) {
        LoginEnvironment.getInstance().setNoShowOtpHelpPage(context);
    }

    private String exchangeKey() throws IOException, KeyExchangeException {
        HttpUrl url = HttpUrl.get(NidRetrofit.INSTANCE.getNID_BASE_URL() + "login/api/register_otp").newBuilder()
                .addQueryParameter("client_id", AppConfig.CLIENT_ID)
                .addQueryParameter("device_id", deviceId)
                .build();
        OkHttpClient client = NidRetrofit.INSTANCE.buildHttpClient(
                Arrays.asList(new NidRequestCookieInterceptor(), new NidResponseCookieInterceptor()), null, true);
        String body;
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ClientProtocolException("HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        }
        try {
            String seed = new JSONObject(body).optString("seed", "");
            if (seed.isEmpty()) {
                throw new KeyExchangeException("no seed in the answer");
            }
            return seed;
        } catch (JSONException e) {
            throw new KeyExchangeException("unreadable answer", e);
        }
    }

    private static String generate(byte[] key, long step) throws OTPException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] counter = new byte[8];
            for (int i = 7; i >= 0; i--) {
                counter[i] = (byte) (step & 0xff);
                step >>>= 8;
            }
            byte[] hash = mac.doFinal(counter);
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format(Locale.US, "%08d", binary % 100000000);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OTPException("OTP generation failed", e);
        }
    }

    private static byte[] decodeHex(String hex) throws DecoderException {
        if (hex.length() % 2 != 0) {
            throw new DecoderException("odd number of hex digits");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new DecoderException("illegal hex digit at " + (2 * i));
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
