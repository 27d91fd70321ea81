/*
 * Measures how long each screen takes from being shown until its tracked data has loaded, and
 * reports each measurement as an HTTPS GET beacon. setCurPageName stamps a start time and arms a
 * startup timer. Data calls register and complete keys in mPageData. When that map empties, the
 * end time is stamped and addBeacon is posted. addBeacon queues a "t=…&u=…&r=…" string in mSPLogs.
 * logBeacon sends the head of that queue through a single SPLogTask at a time, and onPostExecute
 * drops the head and schedules the next. The Runnables run on the main looper's Handler.
 */
package com.nhn.pwe.android.common.stats;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PWESplogManager {

	private static final String LOG_TAG = "SPLogManager";
	private static final String ENCODING_UTF8 = "UTF-8";
	private static final String SP_LOG_VERSION = "t1";
	private static final String SP_LOG_REAL_HOST = "sp.stats.example";
	private static final String SP_LOG_ALPHA_HOST = "alpha-sp.stats.example";
	private static final String EMPTY_STRING = "";
	/**
	 * Delay in ms between the pending-data map becoming empty and addBeacon running; each new
	 * empty moment inside this window reposts it with a later end time.
	 */
	private static final int LOADED_PAGE_TIMEOUT = 500;
	/**
	 * addLoadingDataWithKey clears the map when it holds more than 50 keys, so it never grows past
	 * 51 entries.
	 */
	private static final int PAGE_DATA_MAX_COUNT = 50;
	/**
	 * If no data call arrives within these 2000 ms of setCurPageName, startTimeoutHandler discards
	 * the page and no beacon is made for it.
	 */
	private static final int START_PAGE_TIMEOUT = 2000;

	/**
	 * Created lazily by getInstance and then reused for every caller.
	 */
	private static volatile PWESplogManager sInstance = null;

	private boolean mDebugMode;
	private boolean mRealServiceVersion;
	private String mEncodedServiceName;
	private String mUserAgent;
	// SPLog nnb 쿠키
	private String mNNBCookie;
	// 어플의 로그인 쿠키
	private String mLoginCookie;
	// 전송할 쿠키 문자열
	private String mCookies;

	/**
	 * True only while startTimeoutHandler is posted and not yet run or removed; setCurPageName
	 * reads it to allow restarting the same page.
	 */
	private boolean mStartTimer;

	/**
	 * FIFO of beacon parameter strings: index 0 is the one in flight or next to send, and it is
	 * removed only in onPostExecute.
	 */
	private final ArrayList<String> mSPLogs = new ArrayList<String>();
	// 로딩되지 않은 데이터 리스트 저장
	private final HashMap<Integer, Integer> mPageData = new HashMap<Integer, Integer>();
	/**
	 * Needs both timestamps and a current page, so a run that fires after clearPageData does
	 * nothing; elapsed is end minus start in ms, e.g. start 1000 and end 1850 give t=850.
	 */
	private final Runnable addBeacon = new Runnable() {
		public void run() {
			if (mTimeStampStart > 0 && mTimeStampEnd > 0 && mCurPage != null) {
				int timeElapsed = (int) (mTimeStampEnd - mTimeStampStart);
				if (mDebugMode) {
					StringBuilder messageBuilder = new StringBuilder();
					messageBuilder.append("addBeacon:");
					messageBuilder.append(" timeElapsed=").append(timeElapsed);
					messageBuilder.append(", curPage=").append(mCurPage);
					messageBuilder.append(", prevPage=").append(mPrevPage);
					Log.d(LOG_TAG, messageBuilder.toString());
				}
				String curPageString = getURLStringForPage(mCurPage);
				String encodedCurPage = getEncodedUrl(curPageString);
				// With no previous page the empty string stays empty through getEncodedUrl, giving
				// "r=" with no value.
				String prevPageString = mPrevPage != null ? getURLStringForPage(mPrevPage) : EMPTY_STRING;
				String encodedPrevPage = getEncodedUrl(prevPageString);
				final String logParameter = getStringForParams(timeElapsed, encodedCurPage, encodedPrevPage);
				mSPLogs.add(logParameter);
				logBeacon();
				// Resetting the page here means a later setCurPageName with the same name starts a
				// fresh measurement instead of being ignored.
				clearPageData();
			}
		}
	};

	/**
	 * Posted from onPostExecute so the next queued beacon is started from the main looper.
	 */
	private final Runnable sendBeacon = new Runnable() {
		public void run() {
			logBeacon();
		}
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Fires START_PAGE_TIMEOUT ms after setCurPageName unless a data call stopped the timer first.
	 */
	private final Runnable startTimeoutHandler = new Runnable() {
		public void run() {
			if (mStartTimer) {
				if (mDebugMode) {
					Log.d(LOG_TAG, "startTimeoutHandler");
				}
				mStartTimer = false;
				clearPageData();
			}
		}
	};

	private String mPrevPage = null;
	private String mCurPage = null;
	private long mTimeStampStart = 0;
	private long mTimeStampEnd = 0;
	private SPLogTask mLogTask = null;
	/**
	 * Only the Class-based setPrevPage and setCurPage check this flag; the name-based setters run
	 * regardless.
	 */
	private boolean mSPLogDisabled = false;

	private PWESplogManager() {
		mUserAgent = null;
		mNNBCookie = null;
		mLoginCookie = null;
	}

	public static PWESplogManager getInstance() {
		if (sInstance == null) {
			sInstance = new PWESplogManager();
		}
		return sInstance;
	}

	public String getEncodedServiceName() {
		return mEncodedServiceName;
	}

	public String getLoginCookie() {
		return mLoginCookie;
	}

	public void setSPLogDisabled(boolean spLogDisabled) {
		mSPLogDisabled = spLogDisabled;
	}

	public void setServiceName(String serviceName, boolean realServiceVersion) {
		try {
			StringBuilder encodedServiceNameBuilder = new StringBuilder();
			encodedServiceNameBuilder.append("client://").append(serviceName).append(".android");
			mEncodedServiceName = URLEncoder.encode(encodedServiceNameBuilder.toString(), ENCODING_UTF8);
			if (mDebugMode) {
				Log.i(LOG_TAG, "SPLog ServiceName : " + mEncodedServiceName);
			}
		} catch (UnsupportedEncodingException e) {
		}
		mRealServiceVersion = realServiceVersion;
		mDebugMode = !realServiceVersion;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	/**
	 * A value already containing "NNB=" is stored unchanged, and any other value is wrapped as
	 * "NNB=<value>;"; a null argument throws NullPointerException.
	 */
	public void setBCookie(String bCookie) {
		checkNotNull(bCookie);
		if (bCookie.contains("NNB=")) {
			mNNBCookie = new String(bCookie);
		} else {
			mNNBCookie = "NNB=" + bCookie + ";";
		}
		if (mDebugMode) {
			Log.i(LOG_TAG, "SPLog NNB : " + bCookie);
		}
		// A null part is left out. For example, bCookie "abc" with no login
		// cookie gives "NNB=abc;".
		mCookies = mLoginCookie == null ? mNNBCookie : (mNNBCookie == null ? mLoginCookie : String.format("%s;%s", mNNBCookie, mLoginCookie));
	}

	/**
	 * Rebuilds the combined Cookie header. A null login cookie leaves just the NNB part, and
	 * otherwise the two parts are joined with ";".
	 */
	public void setLoginCookie(String loginCookie) {
		mLoginCookie = loginCookie;
		mCookies = mLoginCookie == null ? mNNBCookie : (mNNBCookie == null ? mLoginCookie : String.format("%s;%s", mNNBCookie, mLoginCookie));
	}

	/**
	 * The simple class name becomes the page name, reported as the r parameter of the next beacon.
	 */
	public void setPrevPage(Class<?> prevPage) {
		if (mSPLogDisabled) return;
		checkNotNull(prevPage);
		setPrevPageName(prevPage.getSimpleName());
	}

	public void setPrevPageName(String prevPageString) {
		mPrevPage = prevPageString;
		if (mDebugMode) {
			Log.d(LOG_TAG, "setPrevPage: " + mPrevPage);
		}
	}

	public void setCurPage(Class<?> curPage) {
		if (mSPLogDisabled) return;
		checkNotNull(curPage);
		setCurPageName(curPage.getSimpleName());
	}

	/**
	 * A repeat of the running page is ignored only once its startup timer has been stopped by a
	 * data call. Otherwise any measurement in progress is discarded and a new one starts, so
	 * calling "A" twice within 2 s restarts "A".
	 */
	public void setCurPageName(String curPageString) {
		if (isPageStarted() && !mStartTimer && mCurPage.equals(curPageString)) {
			return;
		}

		clearPageData();
		// Must follow clearPageData, which zeroes the start timestamp; the value is epoch
		// milliseconds.
		mTimeStampStart = Calendar.getInstance().getTime().getTime();
		mCurPage = curPageString;
		startStartupTimer();
		if (mDebugMode) {
			Log.d(LOG_TAG, "setCurPage: " + mCurPage);
		}
	}

	/**
	 * Drops every pending key; a following didLoadData then finds the map empty and ends the page.
	 */
	public void willLoadData() {
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willLoadData");
		}
		mPageData.clear();
	}

	/**
	 * Ends the page only if no keys are pending.
	 */
	public void didLoadData() {
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "didLoadData");
		}
		didLoadPageData();
	}

	/**
	 * Key 0 is ignored. A key registered twice is counted once, so one didLoadDataWith call
	 * completes it.
	 */
	public void willLoadDataWith(int dataKey) {
		if (dataKey == 0) {
			return;
		}
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willLoadDataWith: key=" + dataKey);
		}
		addLoadingDataWithKey(dataKey);
	}

	/**
	 * The string's hashCode is the key, so the matching did/cancel call must pass an equal string;
	 * different strings with the same hash share one entry.
	 */
	public void willLoadDataWith(String dataUrlString) {
		checkNotNull(dataUrlString);
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willLoadDataWith: url=" + dataUrlString);
		}
		addLoadingDataWithKey(dataUrlString.hashCode());
	}

	public void didLoadDataWith(int dataKey) {
		if (dataKey == 0) {
			return;
		}
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "didLoadDataWith: key=" + dataKey);
		}
		removeLoadingDataWithKey(dataKey);
	}

	public void didLoadDataWith(String dataUrlString) {
		checkNotNull(dataUrlString);
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "didLoadDataWith: url=" + dataUrlString);
		}
		removeLoadingDataWithKey(dataUrlString.hashCode());
	}

	/**
	 * Removes the key without ending the page, so if it was the last pending key the end time
	 * waits for a later completion or didLoadData.
	 */
	public void willCancelDataWith(int dataKey) {
		if (dataKey == 0) {
			return;
		}
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willCancelDataWith: key=" + dataKey);
		}
		cancelLoadingDataWithKey(dataKey);
	}

	public void willCancelDataWith(String dataUrlString) {
		checkNotNull(dataUrlString);
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willCancelDataWith: url=" + dataUrlString);
		}
		cancelLoadingDataWithKey(dataUrlString.hashCode());
	}

	/**
	 * Clears pending keys without stamping an end time.
	 */
	public void willCancelAllData() {
		if (!checkPageStarted()) {
			return;
		}
		if (mDebugMode) {
			Log.d(LOG_TAG, "willCancelAllData");
		}
		mPageData.clear();
	}

	private void addLoadingDataWithKey(int dataKey) {
		// Overflow guard: past PAGE_DATA_MAX_COUNT all pending keys are dropped before the new one
		// is added.
		if (mPageData.size() > PAGE_DATA_MAX_COUNT) {
			mPageData.clear();
		}
		Integer dataInteger = Integer.valueOf(dataKey);
		Integer value = mPageData.isEmpty() ? null : mPageData.get(dataInteger);
		// 이전에 등록한 데이터가 있으면 카운팅 된 상태이므로 종료한다.
		if (value != null) {
			return;
		}
		// 등록된 데이터가 없으면 초기값 설정
		value = Integer.valueOf(1);
		mPageData.put(dataInteger, value);
	}

	/**
	 * The key's last completion removes it and calls didLoadPageData, which ends the page if
	 * nothing else is pending.
	 */
	private void removeLoadingDataWithKey(int dataKey) {
		Integer dataInteger = Integer.valueOf(dataKey);
		Integer value = mPageData.get(dataInteger);
		if (value != null) {
			int count = value.intValue();
			if (count > 1) {
				value = Integer.valueOf(count - 1);
				mPageData.put(dataInteger, value);
			} else {
				mPageData.remove(dataInteger);
				didLoadPageData();
			}
		}
	}

	private void cancelLoadingDataWithKey(int dataKey) {
		Integer dataInteger = Integer.valueOf(dataKey);
		Integer value = mPageData.get(dataInteger);
		if (value != null) {
			mPageData.remove(dataInteger);
		}
	}

	/**
	 * Any data call on a started page stops the startup timer, so the page is then kept until a
	 * beacon is made or another page is set.
	 */
	private boolean checkPageStarted() {
		if (!isPageStarted()) {
			return false;
		}
		stopStartTimer();
		return true;
	}

	public void checkNotNull(Object object) {
		if (object == null) {
			throw new NullPointerException();
		}
	}

	private String getURLStringWithParams(final String params) {
		StringBuilder builder = new StringBuilder();
		builder.append("https://").append(findSpLogHost()).append("/sp?").append("v=").append(SP_LOG_VERSION).append("&").append(params);
		return builder.toString();
	}

	private String findSpLogHost() {
		return mRealServiceVersion ? SP_LOG_REAL_HOST : SP_LOG_ALPHA_HOST;
	}

	/**
	 * Without a user agent nothing is sent and mLogTask stays null, so the entry remains queued
	 * until a later logBeacon.
	 */
	private void requestWithParams(final String params) {
		if (mUserAgent == null) {
			return;
		}
		final String urlString = getURLStringWithParams(params);
		checkNotNull(mUserAgent);
		// Assigned before execute so logBeacon cannot start a second task while this one runs.
		mLogTask = new SPLogTask();
		mLogTask.execute(urlString);
		if (mDebugMode) {
			Log.d(LOG_TAG, "requestWithParams: " + urlString);
		}
	}

	private void logBeacon() {
		if (mLogTask == null && !mSPLogs.isEmpty()) {
			requestWithParams(mSPLogs.get(0));
		}
	}

	/**
	 * Null or empty input returns the empty string, and so does an encoding failure.
	 */
	private String getEncodedUrl(final String pageName) {
		if (StringUtils.isEmpty(pageName)) {
			return EMPTY_STRING;
		}
		try {
			return URLEncoder.encode(pageName, ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}

	private String getDecodedUrl(final String pageName) {
		if (StringUtils.isEmpty(pageName)) {
			return EMPTY_STRING;
		}
		try {
			return URLDecoder.decode(pageName, ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return EMPTY_STRING;
	}

	private String getURLStringForPage(final String pageName) {
		StringBuilder builder = new StringBuilder();
		builder.append(getDecodedUrl(mEncodedServiceName)).append("/").append(pageName);
		return builder.toString();
	}

	private String getStringForParams(int timeElapsed, String encodedCurPage, String encodedPrevPage) {
		StringBuilder builder = new StringBuilder();
		builder.append("t=").append(timeElapsed).append("&");
		builder.append("u=").append(encodedCurPage).append("&");
		builder.append("r=").append(encodedPrevPage);
		return builder.toString();
	}

	/**
	 * Each time the map empties the end time moves forward, and removeCallbacks keeps a single
	 * pending addBeacon, so the last completion wins.
	 */
	private void didLoadPageData() {
		if (mPageData.isEmpty() && isPageStarted()) {
			mTimeStampEnd = Calendar.getInstance().getTime().getTime();
			mHandler.removeCallbacks(addBeacon);
			mHandler.postDelayed(addBeacon, LOADED_PAGE_TIMEOUT);
		}
	}

	private boolean isPageStarted() {
		return mTimeStampStart > 0 && mCurPage != null;
	}

	/**
	 * Leaves mPrevPage and any posted addBeacon in place; a posted addBeacon then finds zero
	 * timestamps and does nothing.
	 */
	private void clearPageData() {
		stopStartTimer();
		mCurPage = null;
		mTimeStampStart = 0;
		mTimeStampEnd = 0;
		mPageData.clear();
	}

	/**
	 * Stopping first guarantees at most one startTimeoutHandler is pending.
	 */
	private void startStartupTimer() {
		stopStartTimer();
		mStartTimer = true;
		mHandler.postDelayed(startTimeoutHandler, START_PAGE_TIMEOUT);
	}

	private void stopStartTimer() {
		if (mStartTimer) {
			mStartTimer = false;
			mHandler.removeCallbacks(startTimeoutHandler);
		}
	}

	private class SPLogTask extends AsyncTask<String, Integer, Long> {
		private static final int CONNECTION_TIMEOUT = 4000;
		private static final int SOCKET_TIMEOUT = 4000;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns 1 for status 200, 204 or 500, and -1 for any other status or a protocol or I/O
		 * failure. The client's connection manager is shut down in every case.
		 */
		@Override
		protected Long doInBackground(String... url) {
			long result = -1;
			DefaultHttpClient httpclient = null;

			try {
				String urlString = url[0];
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
				httpclient = new DefaultHttpClient(httpParams);
				HttpRequestBase request = new HttpGet(urlString);
				// Reads mUserAgent and mCookies when the request is built on the background
				// thread, not when the beacon was queued.
				request.setHeader("User-Agent", mUserAgent);
				if(mCookies != null)
					request.setHeader("Cookie", mCookies);
				if (mDebugMode) {
					Log.i(LOG_TAG, "SPLog request : " + urlString.toString());
					Log.i(LOG_TAG, "SPLog Cookie set : " + (mCookies != null));
					Header[] headers = request.getAllHeaders();
					for (Header header : headers) {
						// cookie values carry the login session and are not logged
						if ("Cookie".equalsIgnoreCase(header.getName())) {
							Log.d(LOG_TAG, header.getName() + "=<hidden>");
						} else {
							Log.d(LOG_TAG, header.getName() + "=" + header.getValue());
						}
					}
				}
				HttpResponse response = httpclient.execute(request);

				int httpStatus = response.getStatusLine().getStatusCode();
				if (httpStatus == HttpStatus.SC_NO_CONTENT || httpStatus == HttpStatus.SC_OK || httpStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
					Log.i(LOG_TAG, urlString);
					result = 1;
				} else {
					Log.e(LOG_TAG, String.format("http error : %d / Url : %s", httpStatus, urlString));
				}
			} catch (ClientProtocolException e) {
				Log.e(LOG_TAG, "ClientProtocolException: " + e.getMessage());
				result = -1;
			} catch (IOException e) {
				Log.e(LOG_TAG, "IOException: " + e.getMessage());
				result = -1;
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}

			return result;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Long result) {
			if (mDebugMode) {
				Log.d(LOG_TAG, "onPostExecute: result=" + result);
			}
			// post execute 시 task 를 null 로 조정
			mLogTask = null;
			if (!mSPLogs.isEmpty()) {
				mSPLogs.remove(0);
				if (!mSPLogs.isEmpty()) {
					mHandler.postDelayed(sendBeacon, 0);
				}
			}
		}

	}
}
