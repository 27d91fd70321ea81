/*
 * Collects app usage statistics through a lazily created singleton. initialize derives the encoded
 * service URL, the user agent, a hashed device id and the stored NNB cookie. sendData then issues
 * one GET on a new thread to the real or alpha host. A 200 response may replace the NNB cookie
 * from Set-Cookie and persist it in shared preferences. Session duration comes from start and end
 * timestamps that saveDurationData writes and resetDuration reads. initialize must run first: the
 * other preference methods dereference mContext, and sendData does nothing while mUserAgent is
 * null.
 */
package com.nhn.pwe.android.common.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * [LCSManager]
 * 
 * Android Application의 사용자/디바이스 통계를 수집합니다.
 * 본 소스를 사용할 때는 service name 및 user agent 를 반드시 확인하고 수정하십시오.
 */
public class PWELcsManager {

	/**
	 * Callbacks from sendData run on the background thread it starts, not on the caller's thread.
	 */
	public interface Listener {
		public void onSendRequest(String url);

		public void onReceivedResponse(String url, int responseCode);

		public void onSaveNnbCookie(String url, String nnbCookie);

		public void onError(String url);
	}

	private static final String HOST_REAL = "stats.example";
	private static final String HOST_ALPHA = "alpha-stats.example";
	/**
	 * Static yet set by initialize; true when realServiceVersion is false, turning on verbose
	 * logging of the URL, cookie and headers.
	 */
	private static boolean mDebugMode = false;
	public static final String LCS_START_TIME = "mainActivityStartTime";
	public static final String LCS_END_TIME = "mainActivityEndTime";

	private static volatile PWELcsManager LCS_MANAGER;
	private Listener mListener = null;
	private Context mContext = null;
	private String mEncodedServiceName = null;
	private String mUserAgent = null;
	private String mLoginCookie = null;
	private String mNnbCookie = null;
	private String mDeviceId = null;
	private boolean mRealServiceVersion = true;
	private long mDuration = 0;

	/**
	 * Synchronized so concurrent first calls receive the same instance.
	 */
	public static synchronized PWELcsManager getSharedInstance() {
		if (LCS_MANAGER == null) {
			LCS_MANAGER = new PWELcsManager();
		}
		return LCS_MANAGER;
	}

	/**
	 * <pre>
	 * LCSManager 사용전에 반드시 초기화 필요
	 * 
	 * @param context 사용 콘텍스트
	 * @param serviceName 다운로드 ID
	 * @param clientName 클라이언트 명 
	 * @param realServiceVersion 운영 시스템 사용 여부 
	 * 
	 * </pre>
	 */
	public void initialize(Context context, String serviceName, String clientName, boolean realServiceVersion) {
		this.mContext = context;
		try {
			// Example: serviceName "demo" encodes to "client%3A%2F%2Fdemo.android". UTF-8 is a
			// charset every Java platform must support, so the empty catch is not expected to run.
			mEncodedServiceName = URLEncoder.encode("client://" + serviceName + ".android", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// OK.
		}
		// mContext must already be set because _getAppVersion reads it; an unknown package gives a
		// null version, formatted as "null".
		mUserAgent = generateUserAgent(clientName, _getAppVersion());
		this.mRealServiceVersion = realServiceVersion;
		// loadBCookie and getDeviceUniqueId also depend on mContext being set above.
		mNnbCookie = loadBCookie();
		mDeviceId = getDeviceUniqueId(context);
		mDebugMode = !realServiceVersion;

		if (mDebugMode) {
			Log.i("LCSManager", "LCS Agent:" + mUserAgent);
			Log.i("LCSManager", "LCS mNnbCookie:" + mNnbCookie);
			Log.i("LCSManager", "LCS mEncodedServiceName:" + mEncodedServiceName);
		}
	}

	public static String generateUserAgent(String clientName, String appVersion) {
		// Example: release "9", model "Pixel", client "demo" and version "1.0" give "nApps
		// (Android OS 9; Pixel; demo; 1.0)".
		return String.format("nApps (Android OS %s; %s; %s; %s)", Build.VERSION.RELEASE, Build.MODEL, clientName,
				appVersion);
	}

	public String getLoginCookie() {
		return mLoginCookie;
	}

	public boolean isRealServiceVersion() {
		return mRealServiceVersion;
	}

	public void setLoginCookie(String cookie) {
		this.mLoginCookie = cookie;
	}

	public void resetDuration() {
		// The file name equals PREF_LCS_FILE, the same preferences that saveDurationData writes.
		SharedPreferences pref = mContext.getSharedPreferences("LCS Manager", Context.MODE_PRIVATE);
		// Whole seconds from start to end, with missing keys read as 0. Example: start 10000 and
		// end 75500 give 65. After clearDurationData the end reads 0, the result is negative, and
		// sendData then omits it.
		long time = (pref.getLong(PWELcsManager.LCS_END_TIME, 0) - pref.getLong(PWELcsManager.LCS_START_TIME, 0)) / 1000;
		mDuration = time;
		if (mDebugMode) {
			Log.d("LCSManager", "duration : " + String.valueOf(mDuration) + "   ENd Time : "
					+ String.valueOf(pref.getLong(PWELcsManager.LCS_END_TIME, 0)));
			Log.d("LCSManager", "Start Time : " + String.valueOf(pref.getLong(PWELcsManager.LCS_START_TIME, 0)));
		}

	}

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	/**
	 * [LCSManager]
	 * 
	 * 통계 확인을 위한 정보 전송 - LCS 서버로 데이터 전송
	 */
	public void sendData() {

		// mUserAgent is null until initialize, so earlier calls send nothing.
		if (mUserAgent == null) {
			return;
		}

		// Each call starts its own thread, which reads the manager's fields when it runs rather
		// than when sendData is called.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				String url = null;
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);
				String strDuration = "";
				String ni = "";
				// Duration is added only when positive and the device id only when non-null.
				// Example: 65 and "ab12" give u=<service>&du=65&ni=ab12&EOU.
				if (mDuration > 0) {
					strDuration = "&du=" + mDuration;
				}
				if (mDeviceId != null) {
					ni = "&ni=" + mDeviceId;
				}

				if (mRealServiceVersion) {
					url = String.format("https://%s/m?u=%s%s%s&EOU", HOST_REAL, mEncodedServiceName, strDuration, ni);
				} else {
					url = String.format("https://%s/m?u=%s%s%s&EOU", HOST_ALPHA, mEncodedServiceName, strDuration, ni);
				}

				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("User-Agent", mUserAgent);

				StringBuilder cookie = new StringBuilder();
				// The NNB cookie comes first, followed by ';', then the login cookie; with only
				// the NNB cookie the header ends in ';'.
				if (!StringUtils.isEmpty(mNnbCookie)) {
					cookie.append(mNnbCookie).append(';');
				}
				if (!StringUtils.isEmpty(mLoginCookie)) {
					cookie.append(mLoginCookie);
				}
				if (cookie.length() > 0) {
					httpGet.setHeader("Cookie", cookie.toString());
				}

				if (mDebugMode) {
					Log.i("LCSManager", "LCS request:" + url.toString());
					Log.i("LCSManager", "LCS Cookie length:" + cookie.length());
				}

				if (mListener != null) {
					mListener.onSendRequest(url);
				}

				HttpResponse httpResponse;
				try {
					httpResponse = httpClient.execute(httpGet);
					StatusLine httpStatus = httpResponse.getStatusLine();
					// The listener receives the status code of every response before the 200 check
					// below.
					if (mListener != null) {
						mListener.onReceivedResponse(url, httpStatus.getStatusCode());
					}
					// 서버에서 받아온 정보를 처리합니다.
					if (httpStatus != null) {
						if (mDebugMode) {
							Log.d("LCSManager", "Response Code: " + httpStatus.getStatusCode());
							Log.d("LCSManager", "Headder");
							Header[] heads = httpResponse.getAllHeaders();
							for (Header h : heads) {
								Log.d("LCSManager", h.toString());
							}
						}
						switch (httpStatus.getStatusCode()) {
						case 200:
							// Only a 200 can update the NNB cookie; onSaveNnbCookie fires even
							// when no NNB header arrived, passing the current value.
							_checkCookie(httpResponse.getHeaders("Set-Cookie"));
							if (mListener != null) {
								mListener.onSaveNnbCookie(url, mNnbCookie);
							}
							break;
						}
					}

				} catch (ClientProtocolException e) {
					// Any protocol or I/O failure only notifies the listener; the send is not
					// retried.
					if (mListener != null) {
						mListener.onError(url);
					}
				} catch (IOException e) {
					if (mListener != null) {
						mListener.onError(url);
					}
				} finally {
					// The client is created per call, so its connections are shut down whether the
					// request succeeded or failed.
					httpClient.getConnectionManager().shutdown();
				}

			}
		});
		thread.start();
	}

	/**
	 * [LCSManager]
	 * 
	 * LCS의 Service Name를 반환합니다.
	 */
	public String getEncodedServiceName() {
		return mEncodedServiceName;
	}

	/**
	 * [LCSManager]
	 * 
	 * LCS의 User Agent를 반환합니다.
	 */
	public String getUserAgent() {
		return mUserAgent;
	}

	/**
	 * [LCSManager]
	 * 
	 * LCS의 NNB_Cookie를 반환합니다.
	 */
	public String getNnbCookie() {
		return mNnbCookie;
	}

	/**
	 * [LCSManager]
	 * 
	 * Manifest 의 ApplicationVersion 값을 가져옵니다.
	 */
	private String _getAppVersion() {
		String version = null;

		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			version = null;
		}
		return version;
	}

	/**
	 * [LCSManager]
	 * 
	 * Cookie 정보를 확인, 저장합니다.
	 */
	private void _checkCookie(Header[] headers) {
		if (headers == null) {
			return;
		}

		String cookie = null;
		for (Header header : headers) {
			// Only a value that starts with "NNB=" counts, and the first such header wins.
			if (header.getValue().indexOf("NNB=") == 0) {
				cookie = header.getValue();
				break;
			}
		}

		if (cookie == null) {
			return;
		}

		// The full header value is compared, while the stored value is cut at the first ';'.
		// Example: "NNB=XYZ; path=/" is stored as "NNB=XYZ", so such a header differs and is
		// re-cut and saved on every 200.
		if (mNnbCookie == null || !mNnbCookie.equals(cookie)) {
			int pos = cookie.indexOf(';');
			if (pos > 0) {
				mNnbCookie = cookie.substring(0, pos);
			} else {
				mNnbCookie = cookie;
			}

			saveBCookie();
		}
	}

	/**
	 * [LCSManager]
	 * 
	 * 앱 데이터 형식으로 저장되어 있는 NNB 정보를 가져옵니다.
	 */
	private String loadBCookie() {
		// Returns null when nothing has been saved yet.
		SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
		return pref.getString(PREF_LCS_KEY_NNB_COOKIE, null);
	}

	/**
	 * [LCSManager]
	 * 
	 * Application Data 파일에 NNB 정보를 저장합니다.
	 */
	private void saveBCookie() {
		if (mNnbCookie == null) {
			return;
		}

		SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_LCS_KEY_NNB_COOKIE, mNnbCookie).commit();
	}

	protected String getDeviceUniqueId(Context context) {
		// A null id passes through unhashed; if MD5 is unavailable the raw id is returned.
		String deviceId = PWEDeviceUtils.createDeviceUniqueId(context);
		if (deviceId != null) {
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				digest.update(deviceId.getBytes(), 0, deviceId.length());
				// Hex of the MD5 digest read as a positive number; BigInteger drops leading zeros,
				// so the string can be shorter than 32 characters.
				deviceId = new BigInteger(1, digest.digest()).toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

		}
		return deviceId;
	}

	/**
	 * flag is used as the preference key, such as LCS_START_TIME or LCS_END_TIME, and receives the
	 * current time in milliseconds.
	 */
	public void saveDurationData(String flag) {

		SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		long time = System.currentTimeMillis();

		editor.putLong(flag, time);
		editor.commit();
	}

	public void clearDurationData() {

		SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Only the end time is removed; the start time stays until it is overwritten.
		editor.remove(LCS_END_TIME);
		editor.commit();
	}

	// ------------------------------------------------------------------------------
	// Define
	// ------------------------------------------------------------------------------
	public final static String PREF_LCS_FILE = "LCS Manager";
	public final static String PREF_LCS_KEY_NNB_COOKIE = "NNB Cookie";

}
