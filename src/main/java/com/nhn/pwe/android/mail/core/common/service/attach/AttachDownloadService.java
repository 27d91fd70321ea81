/*
 * Downloads mail attachments one intent at a time on the AttachIntentService worker and reports
 * each stage to the ResultReceiver carried in the intent. onStart drops a request whose mail and
 * content serial numbers match one already queued; otherwise it queues the request and sends WAIT.
 * onHandleIntent cleans the attachment name and picks a name not yet used in the target directory.
 * It then streams the HTTP body into a RandomAccessFile and sends START, progress, FAIL or
 * MALWARE_BLOCK, and END codes. The service subscribes to UIEventDispatcher when constructed and
 * unsubscribes in onDestroy; in between it answers waiting-list requests with the current intent
 * queue.
 */
package com.nhn.pwe.android.mail.core.common.service.attach;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.download.AttachIntentService;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachDownloadService extends AttachIntentService {

	/**
	 * Worker name handed to the AttachIntentService constructor.
	 */
	private static final String serviceName = "MailDownloadService";

	public static final String DOWNLOAD_URL_KEY = "download_url_key";
	public static final String DOWNLOAD_PATH_KEY = "download_path_key";
	public static final String DOWNLOAD_ATTACHMENT_INFO_KEY = "download_attach_key";
	public static final String DOWNLOAD_RECEIVER_KEY = "download_receiver_key";
	public static final String DOWNLOAD_FILENAME_KEY = "download_filename_key";
	public static final String DOWNLOAD_PROGRESS_KEY = "download_progress_key";
	public static final String DOWNLOAD_FINISH_ACTION_KEY = "download_finish_action_key";
	public static final String DOWNLOAD_STORED_PATH_KEY = "downloaded_storedPath_key";
	public static final String DOWNLOAD_CONTINUE = "downloaded_continue_key";

	/**
	 * Result codes passed to ResultReceiver.send; receivers tell download states apart only by
	 * these values.
	 */
	public static final int CODE_DOWNLOAD_START = 1001;
	public static final int CODE_DOWNLOAD_ING = 1002;
	public static final int CODE_DOWNLOAD_END = 1003;
	public static final int CODE_DOWNLOAD_CANCLED = 1004;
	public static final int CODE_DOWNLOAD_WAIT = 1005;
	public static final int CODE_DOWNLOAD_FAIL = 1006;
	public static final int CODE_DOWNLOAD_MALWARE_BLOCK = 1007; //malware block. http status code 415

	private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
	private static final int DEFAULT_READ_TIMEOUT = 20000;
	
	/**
	 * Longest base name, extension excluded, that getShortFilename keeps.
	 */
	private static final int RESIZE_FILENAME_PATH = 80;

	public AttachDownloadService() {
		super(serviceName);
		// Registering here lets getWaitQueue receive events for the whole life of the service;
		// onDestroy removes the subscription.
		UIEventDispatcher.getInstance().registerSubscriber(this);
	}

	@Override
	public void onDestroy() {
		UIEventDispatcher.getInstance().unregisterSubscriber(this);
		super.onDestroy();
	}

	@Subscribe
	public synchronized void getWaitQueue(AttachDownloadManager.DownloadWaitingListRequest event) {
		List<Intent> queue = super.getIntentList();
		UIEventDispatcher.getInstance().post(new AttachDownloadManager.DownloadWaitingListResponse(event.mailSN, queue));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AttachInfo attachInfo = intent.getParcelableExtra(DOWNLOAD_ATTACHMENT_INFO_KEY);

		List<Intent> queue = super.getIntentList();
		for (Intent i : queue) {
			AttachInfo ai = i.getParcelableExtra(DOWNLOAD_ATTACHMENT_INFO_KEY);
			// Each queued intent must carry an AttachInfo. Returning before super.onStart leaves
			// the duplicate unqueued, and its receiver gets no WAIT.
			if (ai.getMailSN() == attachInfo.getMailSN()
				&& ai.getContentSN() == attachInfo.getContentSN()) {
				return;
			}
		}

		super.onStart(intent, startId);

		ResultReceiver receiver = intent.getParcelableExtra(DOWNLOAD_RECEIVER_KEY);
		// WAIT is sent only after the intent is queued, with the intent's own extras.
		receiver.send(CODE_DOWNLOAD_WAIT, intent.getExtras());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Declared outside the try so the finally block can close both streams.
		InputStream in = null;
		RandomAccessFile raf = null;

		String url = intent.getStringExtra(DOWNLOAD_URL_KEY);
		String path = intent.getStringExtra(DOWNLOAD_PATH_KEY);
		AttachInfo attachInfo = intent.getParcelableExtra(DOWNLOAD_ATTACHMENT_INFO_KEY);
		ResultReceiver receiver = intent.getParcelableExtra(DOWNLOAD_RECEIVER_KEY);
		Bundle bundle = intent.getExtras();

		if (bundle == null) {
			return;
		} else {
			receiver.send(CODE_DOWNLOAD_START, bundle);
		}

		// Example: "docs/Report.PDF" becomes "Report.PDF", then "Report.pdf", then
		// "Report_(1).pdf" if Report.pdf already exists. A null result comes only from a
		// SecurityException while creating the directory.
		String filename = attachInfo.getFilename();
		filename = getBaseFileName(filename);
		filename = getLowerExtensionFileName(filename);
		filename = getDiskFileName(path, filename);
		if (filename == null) {
			receiver.send(CODE_DOWNLOAD_FAIL, bundle);
			return;
		}

		File file = new File(path, filename);
		// Removes a non-empty file at the chosen path so writing starts from an empty file.
		if (file.length() > 0) {
			file.delete();
		}

		try {
			bundle.putString(DOWNLOAD_FILENAME_KEY, filename);
			// START is sent a second time, now carrying the final file name.
			receiver.send(CODE_DOWNLOAD_START, bundle);
			
			try {
				raf = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				file.delete();
				filename = getShortFilename(filename);
				file = new File(path, filename);

				raf = new RandomAccessFile(file, "rw");
			}

			// 다운로드시작
			long currentLength = raf.length();

			Request request = new Request.Builder().url(url).build();
			// Synchronous call on the worker thread, using the shared OkHttp client.
			Response response = ServiceToolsProvider.getOkHttpClient().newCall(request).execute();
			// On a non-success status the body is closed and the file removed, so the finally
			// block sends no END. Status 415 is reported as MALWARE_BLOCK and every other status
			// as FAIL.
			if (!response.isSuccessful()) {
				response.body().close();
				file.delete();
				if (response.code() == 415) { // HTTP 415 : unsupported media type - 악성코드 판정 받은 파일일 경우
					receiver.send(CODE_DOWNLOAD_MALWARE_BLOCK, bundle);
					return;
				}
				receiver.send(CODE_DOWNLOAD_FAIL, bundle);
				return;
			}

			// An unknown length is reported as -1. newProgress then stays equal to oldProgress, so
			// no progress messages are sent.
			long contentLength = response.body().contentLength();
			long totalLength = currentLength + contentLength;

			in = new BufferedInputStream(response.body().byteStream());
			
			raf.seek(currentLength);

			byte data[] = new byte[1024];
			int count;

			int oldProgress = -1;

			while ((count = in.read(data)) != -1) {
				currentLength += count;
				// 100L keeps the product in long arithmetic. Example: with totalLength 2048, the
				// first 1024-byte read gives 50. A message goes out only when the whole percentage
				// changes.
				int newProgress = contentLength < 0 ? oldProgress : (int) (100L * currentLength / totalLength);
				raf.write(data, 0, count);
				if (newProgress != oldProgress) {
					// Copies the intent extras so progress values do not end up in the shared
					// bundle.
					Bundle progressBundle = new Bundle(intent.getExtras());
					progressBundle.putString(DOWNLOAD_FILENAME_KEY, filename);
					progressBundle.putInt(DOWNLOAD_PROGRESS_KEY, newProgress);
					receiver.send(CODE_DOWNLOAD_ING, progressBundle);
					oldProgress = newProgress;
				}

			}
			// 다운로드끝

			Thread.sleep(1000);
		} catch (IOException |InterruptedException e) {
			if (file != null || file.exists()) {
				file.delete();
			}
			e.printStackTrace();
			// The shared bundle already carries the file name at this point.
			receiver.send(CODE_DOWNLOAD_FAIL, bundle);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}

			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
			// END is sent whenever the file still exists. The file is first registered with the
			// media library, and DOWNLOAD_CONTINUE is true when more intents are still queued.
			if (file.exists()) {
				UIUtils.registerFileToMediaLibrary(ContextProvider.getContext(), file.getAbsolutePath());
				bundle.putString(DOWNLOAD_FILENAME_KEY, filename);
				bundle.putString(DOWNLOAD_STORED_PATH_KEY, file.getAbsolutePath());
				bundle.putBoolean(DOWNLOAD_CONTINUE, Utils.isNotEmpty(getIntentList()));
				receiver.send(CODE_DOWNLOAD_END, bundle);
			}
		}
	}

	/**
	 * 파일 저장전 파일명으로 존재하는 파일이 있으면 파일이름에 _(1) _(2) _(3) _(4)..
	 */
	private static String getDiskFileName(String filePath, String fileName) {
		// Creates missing directories. A false return from mkdirs is ignored; only a
		// SecurityException yields null.
		File dir = new File(filePath);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (SecurityException e) {
				return null;
			}
		}

		File file = new File(filePath, fileName);
		if (file.exists()) {
			return getExistFileName(filePath, fileName, 1);
		}

		return fileName;
	}

	/**
	 * Recurses with count + 1 until a free name is found. Example: "a.txt" tries "a_(1).txt", then
	 * "a_(2).txt". A name with no dot, or only a leading dot such as ".cfg", gets the suffix at
	 * its end.
	 */
	private static String getExistFileName(String filePath, String filename, int count) {
		String name;
		int extPos = filename.lastIndexOf(".");
		if (extPos <= 0) {
			name = filename + "_(" + count + ")";
		} else {
			name = filename.substring(0, extPos) + "_(" + count + ")" + filename.substring(extPos);
		}
		File file = new File(filePath, name);
		if (file.exists()) {
			count++;
			return getExistFileName(filePath, filename, count);
		}
		return name;
	}

	/**
	 * 경로 구분자 이전의 디렉터리 부분을 제거한 파일명만 반환한다.
	 */
	private static String getBaseFileName(String filename) {
		if (filename == null) {
			return null;
		}
		int pos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		filename = filename.substring(pos + 1);
		if (".".equals(filename) || "..".equals(filename)) {
			return "";
		}
		return filename;
	}

	private static String getShortFilename(String filename) {
		if (StringUtils.isEmpty(filename)) {
			return "";
		}

		String extension = FileUtils.getFileExtension(filename);
		// extPos - 1 also drops the dot. Example: a 100-character base plus "pdf" becomes its
		// first 80 characters plus ".pdf".
		int extPos = filename.lastIndexOf(extension);
		if (StringUtils.isNotEmpty(extension) && extPos > 0) {
			filename = filename.substring(0, extPos - 1);
		}

		int truncatePos = Math.min(filename.length(), RESIZE_FILENAME_PATH);

		filename = filename.substring(0, truncatePos);

		if (StringUtils.isNotEmpty(extension)) {
			filename = filename + "." + extension;
		}

		return filename;
	}

	/**
	 * 확장자만 소문자로 변경하도록한다.
	 * 
	 * @return 확장자명만 소문자로 변환된 파일명.
	 */
	private static String getLowerExtensionFileName(String filename) {
		if (StringUtils.isEmpty(filename)) {
			return "";
		}

		try {
			int ext = FilenameUtils.indexOfExtension(filename);
			if (ext == -1) {
				return filename;
			}
			String fileName = filename.substring(0, ext);
			String extension = filename.substring(ext + 1).toLowerCase();

			return fileName + "." + extension;
		} catch (Exception e) {

		}

		return filename;
	}
}
