/*
 * Asks the notice server how many notices are new and gives the count to a caller's callback on
 * the main thread. checkNewNoticeCount stores the callback and context, builds a query URL and
 * sends it through an HttpSender. The URL uses the app version code, the server settings and the
 * stored last-read time. The listener parses the reply with a SAX handler and posts the count to
 * the main looper. The sender is quit after success or failure alike.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NewNoticeCountHandler {

	private Context context;

	private NaverNoticeManager.NewNoticeCountRequestHandler handler;

	/**
	 * On a parse or read error the exception is only printed and no count is delivered; the
	 * finally block still releases the sender.
	 */
	private HttpSender.Listener httpListener = new HttpSender.Listener() {

		@Override
		public void onSuccess(String url, InputStream response) {
			try {
				XMLReader reader = XMLReaderFactory.createXMLReader();
				// 외부 entity는 읽지 않는다. 지원하지 않는 parser면 그대로 진행
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
				}
				final NewNoticeCountXMLHandler hadnler = new NewNoticeCountXMLHandler();
				reader.setContentHandler(hadnler);
				reader.setErrorHandler(hadnler);
				InputSource source = new InputSource(response);
				reader.parse(source);
				if (context != null) {
			        // Posting to the main looper runs the callback on the UI thread whichever
			        // thread delivered the response; a null context means no count is delivered.
			        Handler handler = new Handler(context.getMainLooper());
			        handler.post(new Runnable() {

						@Override
						public void run() {
							// The callback field is read when the runnable runs, not when it is
							// posted.
							if (NewNoticeCountHandler.this.handler != null) {
								NewNoticeCountHandler.this.handler.onNewNoticeCount(hadnler.getNewNoticeCount());
							}
						}
					});
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				release();
			}
		}

		@Override
		public void onFailure(String message) {
			release();
		}

	};

	/**
	 * Set per request and nulled by release, so a second release does nothing.
	 */
	private HttpSender httpSender = null;

	public void checkNewNoticeCount(NaverNoticeManager.NewNoticeCountRequestHandler newNoticeCountHandler, Context context) {
		this.handler = newNoticeCountHandler;
		this.context = context;
		httpSender = new HttpSender(httpListener, "NewNoriceCountThread");
		httpSender.requestSendByGetMethod(getNewNoticeCountUrl());
	}

	private String getNewNoticeCountUrl() {

		// Kept when the context is null or the package lookup fails, so the query is still sent.
		String appVersion = "xxx";
		try {
			if (context != null) {
				appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			}
		}
		catch (PackageManager.NameNotFoundException e) {
		}

		// Formatted below in the device's default time zone; an instant at half past two in the
		// afternoon gives readTime 14:30.
		long updatetime = NaverNoticeUtil.getNewNoticeCountUpdateTime(context);
		Date date = new Date(updatetime);
		
		// url setting
		// 서버 정보가 없을 경우 기본 서버로 개발/리얼 접속함.
		// 서버 설정이 있을 경우 입력된 서버 도메인으로 접속함.
		String urlDomain;
		// A configured domain overrides the server type, and there only the test flag adds
		// br=test. Otherwise type 1 adds br=test to the default host, type 2 switches to another
		// host without it, and other values keep the default.
		if (NaverNoticeManager.sServerDomain != null) {
			urlDomain = NaverNoticeManager.sServerDomain + "/moaNotice/moa/count.xml?os=android";
			if (NaverNoticeManager.sIsTest) {
				urlDomain += "&br=test";
			}
		}
		else {
			urlDomain = "http://api.bulletin.example/notice/count.nhn?os=android";
			switch (NaverNoticeManager.sServerType) {
			case 1:
				urlDomain += "&br=test";
				break;
			case 2:
				urlDomain = "http://alpha.api.bulletin.example/notice/count.nhn?os=android";
				break;

			default:
				break;
			}
		}

		StringBuilder sb = new StringBuilder(urlDomain);
		sb.append("&osVer=").append(Build.VERSION.RELEASE);
		sb.append("&app=").append(NaverNoticeManager.sAppCode);
		sb.append("&ver=").append("3.0");
		sb.append("&appVer=").append(appVersion);

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = dateFormatter.format(date);
		sb.append("&readDate=").append(dateStr);

		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
		String timeStr = timeFormatter.format(date);
		sb.append("&readTime=").append(timeStr);

		// With no language set the parameter is left out entirely.
		if(NaverNoticeManager.sLanguage != null)
			sb.append("&language=" + NaverNoticeManager.sLanguage);

		return sb.toString();
	}

	private void release() {
		if (httpSender != null) {
			httpSender.quit();
			httpSender = null;
		}
	}

}
