package com.nhn.android.navernotice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nhn.android.log.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Queues GET and POST requests on one HandlerThread and runs them one at a time in arrival order.
 * Listener callbacks run on that worker thread, not the caller's.
 */
public class HttpSender {

	/**
	 * Log tag 이름
	 */
	private static final String LOG_TAG = "HttpSender";
	
	private static final boolean DEBUG = false;
	
	/**
	 * Passed as the priority to mean the thread keeps its default priority.
	 */
	private static final int INVALID_INT_VALUE = -1;
	
	/**
	 * Http connection timeout (10초)
	 */
	private static final int HTTP_CONNECT_TIMEOUT = 10 * 1000;
	
	/**
	 * Http read timeout (10초)
	 */
	private static final int HTTP_READ_TIMEOUT = 10 * 1000;
	
	/**
	 * Used as Message.what. handleMessage treats every value other than GET_METHOD as POST, and
	 * cancelRequest expects one of these two values.
	 */
	private static final int POST_METHOD = 1;
	
	private static final int GET_METHOD = 0;
	
	private static final String HTTP_HEADER_USER_AGENT = "User-Agent";
	
	private static final String HTTP_HEADER_REFERER = "Referer";
	
	/**
	 * 설정하고자 하는 스레드 우선순위
	 */
	int threadPriority;
	
	/**
	 * 생성할 HandlerThread 이름
	 */
	String threadName;
	
	/**
	 * request 처리를 담당하는 스레드
	 */
	private HandlerThread workerThread;
	
	/**
	 * request 처리를 담당하는 핸들러
	 */
	private Handler threadHandler;
	
	/**
	 * request의 처리결과를 넘기기위한 리스너
	 */
	Listener listener;
	
	private String cookie;
	
	private String userAgent;
	
	private String referer;
	
	/**
	 * HandlerThread 생성자
	 * 
	 * @param threadName 생성할 HandlerThread 이름
	 */
	public HttpSender(Listener listener, String threadName) {
		this(INVALID_INT_VALUE, listener, threadName);
	}
	
	/**
	 * HandlerThread 생성자
	 * 
	 * @param threadPriority 설정하고자 하는 스레드 우선순위
	 * @param listener request 처리결과를 받을 Listener
	 * @param threadName 생성할 HandlerThread 이름
	 */
	public HttpSender(int threadPriority, Listener listener, String threadName) {
		
		this.threadPriority = threadPriority;
		this.listener = listener;
		this.threadName = threadName;
		
		// The thread starts as soon as the object is built and keeps running until quit() is
		// called.
		startThread();
	}
	
	/**
	 * 스레드를 시작하고 HttpSender에서 처리할 요청을 받기 위한 핸들러 생성 
	 */
	private void startThread() {
		
		workerThread = new HandlerThread(this.threadName);
		
		if (threadPriority != INVALID_INT_VALUE)
			workerThread.setPriority(threadPriority);
		
		workerThread.start();
		
		threadHandler = new Handler(workerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == GET_METHOD) {
					
					String url = (String) msg.obj;
					
					doGet(url);
				}
				else {
					
					// POST messages carry a two-element array of {url, postData}, built by
					// requestSendByPostMethod.
					String[] postInfo = (String[]) msg.obj;
					
					String url = postInfo[0];
					String postData = postInfo[1];
					
					doPost(url, postData);
				}
			}
		};
	}
	
	/**
	 * GET 방식으로 요청하기 위해 스레드 메시지 큐에 요청을 넣기 위한 메서드
	 * 
	 * @param url 요청할 URL
	 */
	public void requestSendByGetMethod(String url) {
		Message msg = Message.obtain(threadHandler, GET_METHOD, url);
		
		msg.sendToTarget();
	}
	
	/**
	 * POST 방식으로 요청하기 위해 스레드 메시지 큐에 요청을 넣기 위한 메서드
	 * 
	 * @param url 요청할 URL
	 * @param postData Post로 요청할 데이터
	 */
	public void requestSendByPostMethod(String url, String postData) {
		String[] postInfo = new String[] { url, postData };
		
		Message msg = Message.obtain(threadHandler, POST_METHOD, postInfo);
		
		msg.sendToTarget();
	}
	
	/**
	 * 실제로 GET 요청을 처리하는 메서드
	 * 
	 * @param url 요청할 URL
	 */
	void doGet(String url) {
		if (url == null)
			return;
		
		HttpURLConnection urlConn = openConnection(url);
		
		if (urlConn == null) {
			
			if (listener != null) {
				listener.onFailure(url);
			}
			
			return;
		}
		
		InputStream is = null;
		
		try {
			
			is = urlConn.getInputStream();
			
			int responseCode = urlConn.getResponseCode();
			
			// The stream is closed in finally once the listener returns, so onSuccess must read it
			// before returning.
			processResponse(url, responseCode, is);
			
		} catch (IOException e) {
			
			Logger.e(LOG_TAG, e.getMessage(), e);
			
			if (listener != null) {
				listener.onFailure(url);
			}
		} finally {
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 실제로 POST 요청을 처리하는 메서드
	 * 
	 * @param url 요청할 URL
	 * @param postData Post로 요청할 데이터
	 */
	void doPost(String url, String postData) {
		if (url == null)
			return;
		
		HttpURLConnection urlConn = openConnection(url);
		
		if (urlConn == null) {
			if (listener != null) {
				listener.onFailure(url);
			}
			return;
		}
		
		InputStream is = null;
		
		try {
			
			setPostRequestHeader(urlConn);
			
			urlConn.setDoOutput(true);
			
			if (postData != null) {
				byte[] postDataBytes = postData.getBytes("UTF-8");
				// Content-Length is the byte count, not the character count. For example, "a=한" is
				// 3 characters but 5 UTF-8 bytes.
				urlConn.setFixedLengthStreamingMode(postDataBytes.length);
				writePostContent(urlConn.getOutputStream(), postDataBytes);
			}
			
			is = urlConn.getInputStream();
			
			int responseCode = urlConn.getResponseCode();
			
			processResponse(url, responseCode, is);
			
		} catch (IOException e) {
			Logger.e(LOG_TAG, e.getMessage(), e);
			if (listener != null) {
				listener.onFailure(url);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void setPostRequestHeader(HttpURLConnection urlConn) {
		
		urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		// The cookie is sent only with POST requests. A null or empty cookie adds no header.
		if (!TextUtils.isEmpty(cookie))
			urlConn.setRequestProperty("Cookie", cookie);
	}
	
	private HttpURLConnection openConnection(String url) {
		
		HttpURLConnection urlConn = null;
		boolean opened = false;
		
		try {
			urlConn = (HttpURLConnection) new URL(url).openConnection();
			
			urlConn.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			urlConn.setReadTimeout(HTTP_READ_TIMEOUT);
			urlConn.setDefaultUseCaches(false);
			urlConn.setUseCaches(false);
			
			// User-Agent and Referer are read when the request runs on the worker thread, not when
			// it is queued.
			if (userAgent != null)
				urlConn.setRequestProperty(HTTP_HEADER_USER_AGENT, userAgent);
			
			if (referer != null)
				urlConn.setRequestProperty(HTTP_HEADER_REFERER, referer);
			
			opened = true;
			return urlConn;
			
		} catch (MalformedURLException e) {
			Logger.e(LOG_TAG, e.getMessage(), e);
		} catch (IOException e) {
			Logger.e(LOG_TAG, e.getMessage(), e);
		} finally {
			if (urlConn != null && !opened)
				urlConn.disconnect();
		}
		
		return null;
	}
	
	private void writePostContent(OutputStream os, byte[] postDataBytes) throws IOException {
		
		BufferedOutputStream bos = new BufferedOutputStream(os);
		
		bos.write(postDataBytes, 0, postDataBytes.length);
		
		bos.flush();
		// Closing ends the fixed-length body before the response is read.
		bos.close();
	}
	
	private void processResponse(String url, int responseCode, InputStream is) {

		// Only exactly 200 counts as success. Other codes, such as 204, go to onFailure, and the
		// code itself is not passed on.
		if (responseCode == 200) {
			callBackOnSuccess(url, is);
		} else {
			callBackOnFailure(url, responseCode);
		}
	}

	private void callBackOnSuccess(String url, InputStream is) {
		
		if (listener != null) {
			listener.onSuccess(url, is);
		}
	}

	private void callBackOnFailure(String url, int responseCode) {

		if (listener != null) {
			listener.onFailure(url);
		}
	}
	
	/**
	 * 겟 통신인지 포스트 통신인지 타입을 입력받아
	 * 대기 중인 request를 캔슬한다.
	 * 
	 * @param methodType Message Type
	 */
	void cancelRequest(int methodType) {

		try {
			// Removes only queued requests of this type. A request already running still
			// completes.
			threadHandler.removeMessages(methodType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancelAllRequests() {
		
		try {
			threadHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void quit() {
		// Pending messages are discarded, and requests sent after this are not run.
		workerThread.quit();
	}
	
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	/**
	 * request의 처리결과를 받을 Listener
	 */
	public static interface Listener {
		
		/**
		 * request 처리에 실패 했을 때 호출되는 메서드
		 * 
		 * @param url 처리에 실패한 요청 url
		 */
		void onFailure(String url);
		
		/**
		 * request 처리에 성공했을 때 호출되는 메서드
		 * 
		 * @param url 처리에 성공한 요청 url
		 * @param is request의 응답으로 알맞은 파일스트림
		 */
		void onSuccess(String url, InputStream is);
	}
}
