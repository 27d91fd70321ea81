/*
 * Sends click events to a click-tracking host without blocking callers. initialize builds the
 * service code, user agent and referer, creates a priority queue, and starts a named background
 * thread. sendData and sendUrgentData only enqueue a Command; the worker takes commands one at a
 * time and issues one GET per command. Urgent commands are taken before normal ones, and commands
 * in the same group go in creation order. Before initialize, mUserAgent is null and sends are
 * ignored.
 */
package com.nhn.pwe.android.common.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * [NClicksManager]
 * 
 * <pre>
 * 
 * Android Application의 사용자/디바이스 통계를 수집합니다.
 * 
 * 이 클래스를 통한 클릭 신호는 별도의 Thread를 통해 비동기적으로 동작합니다. 
 * 
 * </pre>
 */
public class PWENclicksManager {

	private static final String HOST_REAL = "clicks.example";
	private static final String HOST_ALPHA = "alpha-clicks.example";

	/**
	 * A global counter shared by all commands; it records creation order, used to break ties
	 * between commands of equal urgency.
	 */
	private static AtomicInteger SEQUENCING = new AtomicInteger(0);
	private static volatile PWENclicksManager NCLICKS_MANAGER;

	private boolean mDebugMode = false;
	private Context mContext = null;
	private String mNhnServiceCode = null;
	private String mUserAgent = null;
	private String mReferer = null;
	private String mNnbCookie = null;
	private String mLoginCookie = null;
	private boolean mRealServiceVersion = true;
	private Thread mThread = null;

	private NClicksRunnable mRunnable = null;
	private BlockingQueue<Command> mCommands = null;

	private static class Command implements Comparable<Command> {
		@Override
		public int compareTo(Command another) {

			// An urgent command sorts before a normal one. Otherwise the lower sequence comes
			// first. Example: normal seq 4 and urgent seq 7 put the urgent one first; normal seqs
			// 3 and 5 give 3 - 5 = -2, so 3 goes first.
			if (another.urgentFlag && !urgentFlag) {
				return +1;
			}
			if (!another.urgentFlag && urgentFlag) {
				return -1;
			}
			return sequence - another.sequence;
		}

		private boolean urgentFlag = false;
		/**
		 * The initializer runs on construction, so the sequence follows the order of new Command()
		 * calls.
		 */
		private int sequence = SEQUENCING.getAndIncrement();

		public String clickName = null;
	}

	/**
	 * <pre>
	 * 
	 * NClicksManager Singleton method.
	 * 
	 * </pre>
	 */
	public static synchronized PWENclicksManager getSharedInstance() {
		if (NCLICKS_MANAGER == null) {
			NCLICKS_MANAGER = new PWENclicksManager();
		}
		return NCLICKS_MANAGER;
	}

	/**
	 * <pre>
	 * NClicksManager 사용전에 반드시 초기화 필요
	 * 
	 * @param context 사용 콘텍스트
	 * @param nhnServiceCode 다운로드 ID
	 * @param clientName 클라이언트 명 
	 * @param realServiceVersion 운영 시스템 사용 여부
	 * </pre>
	 */
	public void initialize(Context context, String nhnServiceCode, String clientName, boolean realServiceVersion) {
		this.mContext = context;
		mNhnServiceCode = "androidapp." + nhnServiceCode;

		mUserAgent = String.format("%s/%s", clientName, _getAppVersion());
		mReferer = "client://" + clientName.toLowerCase();

		mRealServiceVersion = realServiceVersion;
		mDebugMode = !realServiceVersion;

		mCommands = new PriorityBlockingQueue<Command>();
		mRunnable = new NClicksRunnable();
		// The worker loop checks mThread.isInterrupted, so mThread is assigned before the thread
		// is started.
		mThread = new Thread(mRunnable);
		mThread.setName("NClicksManager");
		mThread.start();
	}

	public String getLoginCookie() {
		return mLoginCookie;
	}

	public void setLoginCookie(String cookie) {
		this.mLoginCookie = cookie;
	}

	public String getNnbCookie() {
		return mNnbCookie;
	}

	public void setNnbCookie(String cookie) {
		this.mNnbCookie = cookie;
	}

	public String getNhnServiceCode() {
		return mNhnServiceCode;
	}

	public String getReferer() {
		return mReferer;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public boolean isRealServiceVersion() {
		return mRealServiceVersion;
	}

	/**
	 * <pre>
	 * 
	 * NClick 신호를 일반적인 우선순위로 발송합니다.
	 * </pre>
	 */
	public void sendData(String clickName) {
		if (mUserAgent == null) {
			return;
		}
		_putCommand(clickName, false);
	}

	/**
	 * <pre>
	 * NClick 신호를 더 높은 우선 순위로 발송합니다.
	 * </pre>
	 */
	public void sendUrgentData(String clickName) {
		if (mUserAgent == null) {
			return;
		}
		_putCommand(clickName, true);
	}

	private String _getAppVersion() {
		String version = null;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName;
			version += "(Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
		} catch (NameNotFoundException e) {
			version = null;
		}
		return version;
	}

	private void _putCommand(String clickName, boolean urgentFlag) {
		InterruptedException ex = null;
		// Up to three attempts, sleeping 200 ms after each interruption. If all three are
		// interrupted, an Error wraps the last InterruptedException.
		for (int i = 3; i > 0; --i) {
			try {
				Command command = new Command();
				command.clickName = clickName;
				command.urgentFlag = urgentFlag;
				mCommands.put(command);
				return;
			} catch (InterruptedException e) {
				ex = e;
				try {
					Thread.sleep(200);
				} catch (InterruptedException ignore) {
				}
			}
		}
		throw new Error(ex);
	}

	class NClicksRunnable implements Runnable {

		@Override
		public void run() {

			// Lowers this thread's priority so sending clicks does not compete with foreground
			// work.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			while (!mThread.isInterrupted()) {
				try {
					// take blocks until a command is queued, so the thread idles when nothing is
					// pending.
					Command command = mCommands.<Command> take();
					if (command == null) {
						continue;
					}

					String clickName = command.clickName;
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);

					String url = null;
					// clickName is inserted without encoding. A value that makes an invalid URL
					// makes HttpGet throw IllegalArgumentException, caught at the bottom of the
					// loop, which drops that click.
					if (mRealServiceVersion) {
						url = String.format("https://%s/cc?a=%s&nsc=%s&m=0&u=about%%3Ablank", HOST_REAL, clickName,
								mNhnServiceCode);
					} else {
						url = String.format("https://%s/cc?a=%s&nsc=%s&m=0&u=about%%3Ablank", HOST_ALPHA, clickName,
								mNhnServiceCode);
					}
					HttpGet httpGet = new HttpGet(url);
					httpGet.setHeader("User-Agent", mUserAgent);
					httpGet.setHeader("Referer", mReferer);

					StringBuilder cookie = new StringBuilder();
					// Same cookie layout as the stats sender: NNB cookie plus ';', then the login
					// cookie.
					if (!StringUtils.isEmpty(mNnbCookie)) {
						cookie.append(mNnbCookie).append(';');
					}
					if (!StringUtils.isEmpty(mLoginCookie)) {
						cookie.append(mLoginCookie);
					}
					if (cookie.length() > 0) {
						httpGet.setHeader("Cookie", cookie.toString());
					}

					HttpResponse httpResponse;
					try {
						httpResponse = httpClient.execute(httpGet);
						StatusLine httpStatus = httpResponse.getStatusLine();
						// The outcome is only logged in debug mode; a failed request is not
						// retried or reported.
						if (httpStatus != null) {
							if (httpStatus.getStatusCode() == 200) {
								if (mDebugMode) {
									Log.d("NClicksManager", String.format("[nClicks] Success : url=[%s]", url));
								}
							} else {
								if (mDebugMode) {
									Log.d("NClicksManager", String.format("[nClicks] fail : code=[%d], url=[%s]",
											httpStatus.getStatusCode(), url));
								}
							}
						}
					} catch (ClientProtocolException e) {
					} catch (IOException e) {
					} finally {
						// Each command uses a new client, shut down here whatever the outcome.
						httpClient.getConnectionManager().shutdown();
					}
				} catch (InterruptedException e) { // take (), InterruptedException
				} catch (IllegalArgumentException e) {
				}
			}
		}

	}
}
