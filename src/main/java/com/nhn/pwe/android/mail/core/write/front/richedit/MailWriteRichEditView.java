/*
 * Hosts an HTML editor page in a WebView: the page template is read from the assets, a body is
 * spliced into its <!--content--> marker, and the result is loaded with a configured base URL.
 * Formatting actions go through a RichEditCommand that injects JavaScript into this view, while
 * answers come back from the page through the JavaScriptCallbackInterface registered as
 * AndroidCallBackFunction. getBodyHtml runs the page's getBodyHtml script and then blocks the
 * calling thread until bodyHtml delivers a non-empty answer or a bounded wait runs out. A draft
 * body can also be kept in editing.html in the cache directory and reloaded with restoreHtml.
 */
package com.nhn.pwe.android.mail.core.write.front.richedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * MailWriteRichEditView는 이메일 작성 시, html parsing을 html 에디터 JS와 JavaInterface 객체의 함수를 호출하여 처리한다.
 * 이 메소드는 내부로직에서 JS 응답을 받아냄으로, UI Thread의 블로킹을 야기 할 수 있다.
 */
public class MailWriteRichEditView extends WebView {

	/**
	 * 웹뷰 인터페이스 클래스
	 */
	private JavaScriptCallbackInterface javascriptInterface;

	/**
	 * Created during initialization with this view, so it is set once any constructor has
	 * returned.
	 */
	private RichEditCommand commander = null;

	/**
	 * js에서 전달받은 원본 본문 html
	 */
	private String orginalBodyHtml;

	public MailWriteRichEditView(Context context) {
		super(context);
		_initRichEditView();
	}

	public MailWriteRichEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_initRichEditView();
	}

	public MailWriteRichEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_initRichEditView();
	}

	/**
	 * 에디터 본문에 작성된 html을 반환한다.
	 */
	public String getBodyHtml() {
		// getHtml waits up to five one-second intervals for a non-empty answer pushed through
		// bodyHtml and returns whatever is held then, which may be null.
		loadUrl("javascript:getBodyHtml();");
		return javascriptInterface.getHtml();
	}

	/**
	 * 임시 저장된 에디터 본문 파일을 삭제한다.
	 */
	public void resetContent() {
		_removeFile();
	}

	/**
	 * 에디터 본문을 hold중인 temp으로 부터 복구한다.
	 */
	public void restoreHtml() {
		// A missing or unreadable draft file gives null, in which case the template is loaded with
		// its marker left in place.
		String mailBodyHtml = _readFromFile();

		String loadHtml = _loadDefaultHtmlString();
		if (mailBodyHtml != null) {
			loadHtml = loadHtml.replace("<!--content-->", mailBodyHtml);
		}
		// Uses the mail base URL, whereas setBodyHtml uses the mail API base URL.
		String baseUrl = ContextProvider.getApplication().getConfiguration().getMailBaseUrl();
		loadDataWithBaseURL(baseUrl, loadHtml, "text/html", "utf-8", null);

	}

	/**
	 * WebView 설정
	 */
	private void _initRichEditView() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		webSettings.setUserAgentString(ContextProvider.getConfiguration().getDefaultAgent());

		javascriptInterface = new JavaScriptCallbackInterface();
		// The page reaches bodyHtml and setOrginalBodyHtml under this name; only methods annotated
		// with JavascriptInterface are visible to it.
		this.addJavascriptInterface(javascriptInterface, "AndroidCallBackFunction");
		setWebChromeClient(new WebChromeClient());

		commander = new RichEditCommand(this);
		requestFocus(FOCUS_DOWN);
		// Touches give the view focus when it lacks it, and returning false lets the WebView still
		// handle the event itself.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					// ACTION_DOWN falls through to the ACTION_UP branch, so both events request
					// focus.
					case MotionEvent.ACTION_DOWN:

					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * WebView가 바라보는 Default Html String을 읽어낸다.
	 */
	private String _loadDefaultHtmlString() {
		StringBuffer buf = new StringBuffer();
		try {
			InputStream html = getContext().getAssets().open("html/index.html");
			BufferedReader in = new BufferedReader(new InputStreamReader(html, "UTF-8"));
			String str;
			// Each line is rejoined with a newline, so the result ends with one; on a read error
			// the text read so far, possibly empty, is returned.
			while ((str = in.readLine()) != null) {
				buf.append(str).append("\n");
			}

			in.close();
		} catch (IOException e) {
			Log.e("JavaScriptInterface", "_loadDefaultHtmlString fail!");
		}

		return buf.toString();
	}

	/**
	 * 임시 저장되는 파일 삭제
	 *
	 * @return 삭제 성공 여부
	 */
	private boolean _removeFile() {
		String dirPath = ExStorageManager.getCacheDirectoryPath();
		// delete returns false when the file does not exist, so a missing draft reports failure
		// without throwing.
		File accessFile = new File(dirPath + "/editing.html");
		return accessFile.delete();
	}

	/**
	 * 파일에 write
	 */
	private void _writeToFile(final String data) {
		try {
			String dirPath = ExStorageManager.getCacheDirectoryPath();
			File desFile = new File(dirPath + "/editing.html");
			OutputStream writeFos = new FileOutputStream(desFile);
			// getBytes uses the platform default charset, which on Android is UTF-8.
			writeFos.write(data.getBytes());
			writeFos.flush();
			writeFos.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * 파일 reading
	 *
	 * @return 읽은 내용, 실패 시 null
	 */
	private String _readFromFile() {
		String dirPath = ExStorageManager.getCacheDirectoryPath();
		StringBuilder tempEdit = new StringBuilder();
		FileReader file = null;
		BufferedReader buf = null;
		try {
			File editFile = new File(dirPath, "editing.html");
			file = new FileReader(editFile);
			buf = new BufferedReader(file);

			String line;
			while ((line = buf.readLine()) != null) {
				tempEdit.append(line).append("\n");
			}
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, an IOException, so no draft reads as
			// null rather than as an empty string.
			return null;
		} finally {
			IOUtils.closeQuietly(file);
			IOUtils.closeQuietly(buf);
		}

		return tempEdit.toString();
	}

	/**
	 * js에서 전달받은 원본 본문 html
	 */
	public String getOrginalBodyHtml() {
		return orginalBodyHtml;
	}

	/**
	 * html 값을 WebView에 등록한다
	 */
	public void setBodyHtml(String html) {
		String loadHtml = _loadDefaultHtmlString();
		if (html != null) {
			// Every occurrence of the marker is replaced; a null body leaves the marker, an HTML
			// comment, in the loaded page.
			loadHtml = loadHtml.replace("<!--content-->", html);
		}
		String baseUrl = ContextProvider.getApplication().getConfiguration().getMailApiBaseUrl();
		loadDataWithBaseURL(baseUrl, loadHtml, "text/html", "utf-8", null);
	}


	/**
	 * sticker add
	 */
	public void addLineSticker(String imageUrl, int width, int height) {
		commander.insertLineImage(imageUrl, width, height);
	}

	public void setFocus() {
		commander.javaFocus(true);
	}

	/**
	 * 웹뷰의 자바스크립트에서 android 메소드를 call하기 위한 인터페이스 클래스
	 *
	 * <p>
	 *     bodyHtml 메소드는 WebView에서 작업 중인 문서의 html을 전달받는 메소드이다.
	 * </p>
	 */
	public class JavaScriptCallbackInterface {
        private static final String CALLBACK_COMMAND_STATUS = "status";

		/**
		 * Holds the last body pushed by the page until getHtml consumes it and resets it to null.
		 */
		private String bodyHtml;
		/**
		 * Monitor shared by bodyHtml, which the WebView calls on its JavaScript bridge thread, and
		 * getHtml, which runs on the caller's thread.
		 */
		private Integer lock = 0;

		@JavascriptInterface
		public void bodyHtml(String html) {
			synchronized (lock) {
				// A null answer is stored as empty, which getHtml treats the same as no answer and
				// keeps waiting.
				if (html == null) {
					html = "";
				}
				bodyHtml = html;
				// Wakes a getHtml caller blocked in wait so it re-checks bodyHtml.
				lock.notifyAll();
			}
		}


		@JavascriptInterface
		public void setOrginalBodyHtml(String html) {
			// Stored in the outer view's field and read back through getOrginalBodyHtml.
			orginalBodyHtml = html;
		}

		public String getHtml() {
			String html;
			synchronized (lock) {
				int thread=0;
				// Example: if the page never answers, the loop waits five times for 1000 ms and
				// returns null; if the answer arrives after 2.5 s, notifyAll ends the third wait,
				// the check sees the HTML and it is returned.
				while (StringUtils.isEmpty(bodyHtml) && thread < 5) {
					try {
						lock.wait(1000);
						thread +=1;
						NLog.d("rich", "wait.... ");
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt stops waiting at once and returns whatever is stored.
						break;
					}
				}
				html = bodyHtml;
				// Clearing the value makes the next call wait for a fresh answer instead of
				// returning stale HTML.
				bodyHtml = null;
			}

			return html;
		}
	}
}
