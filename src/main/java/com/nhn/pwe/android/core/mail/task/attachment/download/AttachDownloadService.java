/*
 * Downloads a mail attachment over HTTP into a directory as JobIntentService work, reporting
 * progress through a ResultReceiver carried in the intent. onHandleWork reads the URL, directory,
 * attachment and receiver from the intent, builds a file name (lowercased extension, kept inside
 * the target directory, numbered on collision) and streams the response body into that file. Each
 * status message is a copy of the intent's extras plus notification id, progress, file name and,
 * on finish, the stored path; progress messages are throttled in sendStatus. The finally block
 * picks the final status by whether the file still exists: failure paths delete it, so an existing
 * file is reported as finished and passed to the media scanner.
 */
package com.nhn.pwe.android.core.mail.task.attachment.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import logging.Logger;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.CookieManagerProvider;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.NetworkUtils;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachDownloadService extends JobIntentService {
	private static final String TAG = AttachDownloadService.class.getSimpleName();
	/**
	 * JobIntentService requires the same job id for all work enqueued for this class.
	 */
	private static final int JOB_ID = 1000;
	/**
	 * Longest base name kept by truncateFileName, used only when the first attempt to open the
	 * file fails.
	 */
	private static final int MAX_NAME_LENGTH = 80;

	/**
	 * URL, PATH, ATTACH and RECEIVER are read from the incoming intent; NOTIFICATION, PROGRESS,
	 * FILENAME and STORED_PATH are added to each status bundle sent back.
	 */
	public static final String EXTRA_ATTACH_KEY = "download_attach_key";
	public static final String EXTRA_URL_KEY = "download_url_key";
	public static final String EXTRA_PATH_KEY = "download_path_key";
	public static final String EXTRA_FINISH_ACTION_KEY = "download_finish_action_key";
	public static final String EXTRA_RECEIVER_KEY = "download_receiver_key";
	public static final String EXTRA_FILENAME_KEY = "download_filename_key";
	public static final String EXTRA_NOTIFICATION_KEY = "download_notification_key";
	public static final String EXTRA_STORED_PATH_KEY = "downloaded_storedPath_key";
	public static final String EXTRA_PROGRESS_KEY = "download_progress_key";

	/**
	 * Passed as the resultCode of ResultReceiver.send; early returns before the download starts
	 * send no status at all.
	 */
	public static final int STATUS_STARTED = 1001;
	public static final int STATUS_PROGRESS = 1002;
	public static final int STATUS_FINISHED = 1003;
	public static final int STATUS_STOPPED = 1004;
	public static final int STATUS_FAILED = 1006;
	public static final int STATUS_CANCELED = 1007;

	/**
	 * Lowercases only the extension: "Report.PDF" becomes "Report.pdf", a name without an
	 * extension is returned unchanged and an empty or null name gives "". If anything throws, the
	 * failure is logged and the name is returned as given.
	 */
	private static String toLowerExtension(String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return "";
		}
		String lowerCaseFileName;
		try {
			int extensionIndex = FilenameUtils.indexOfExtension(fileName);
			if (extensionIndex >= 0) {
				String name = fileName.substring(0, extensionIndex);
				String extension = fileName.substring(extensionIndex + 1).toLowerCase();
				lowerCaseFileName = name + "." + extension;
			} else {
				lowerCaseFileName = fileName;
			}
			return lowerCaseFileName;

		} catch (Exception e) {
			Logger.error(TAG, "getLowerExtensionFileName failed", e);
		}
		return fileName;
	}

	/**
	 * name 자르기
	 */
	private static String truncateFileName(String fileName) {
		// Cuts the base name to at most MAX_NAME_LENGTH characters and re-appends the extension
		// after a dot, so a 100-character base name keeps its first 80 characters plus the
		// extension.
		if (StringUtils.isEmpty(fileName)) {
			return "";
		}
		String tempName = fileName;
		String extension = FileSizeUtils.getExtension(fileName);
		int iIndexOfExtension = fileName.lastIndexOf(extension);

		if (iIndexOfExtension > 0) {
			tempName = fileName.substring(0, iIndexOfExtension - 1);
		}

		tempName = tempName.substring(0, Math.min(tempName.length(), MAX_NAME_LENGTH));

		if (StringUtils.isNotEmpty(extension)) {
			tempName += "." + extension;
		}

		return tempName;
	}

	/**
	 * Each try is built from the original name, so suffixes never stack: if "report_(1).pdf"
	 * exists, the next call tries "report_(2).pdf". A name with no dot, or only a leading dot,
	 * gets the suffix at the end, so ".profile" becomes ".profile_(1)".
	 */
	private static String findAvailableFileName(String filePath, String fileName, int sequence) {
		String number = "_(" + sequence + ")";
		String tryFileName = fileName;
		int dotIndex = fileName.lastIndexOf(".");
		if (dotIndex <= 0) {
			tryFileName = fileName + number;
		} else {
			String nameWithoutExtension = fileName.substring(0, dotIndex);
			String extension = fileName.substring(dotIndex);
			tryFileName = nameWithoutExtension + number + extension;
		}

		File file = new File(filePath, tryFileName);
		if (file.exists()) {
			return findAvailableFileName(filePath, fileName, ++sequence);
		}
		return tryFileName;
	}

	/**
	 * Progress messages sent less than 300 ms after the last sent one are dropped and the old
	 * timestamp is returned, so callers must store the return value; other statuses are always
	 * sent. Example: last send at 1000 ms, progress at 1200 ms returns 1000 unsent. The extras are
	 * copied so the intent's bundle is not changed.
	 */
	private long sendStatus(ResultReceiver in, int status, int nid, Bundle extras, String fileName, int progress, String savedPath, long lastTransferredTime) {
		if (status == STATUS_PROGRESS) {
			long current = System.currentTimeMillis();
			if (current - lastTransferredTime < 300) {
				return lastTransferredTime;
			}
		}
		Bundle copyExtras = new Bundle(extras);
		copyExtras.putInt(EXTRA_NOTIFICATION_KEY, nid);
		copyExtras.putInt(EXTRA_PROGRESS_KEY, progress);
		copyExtras.putString(EXTRA_FILENAME_KEY, fileName);
		if (savedPath != null) {
			copyExtras.putString(EXTRA_STORED_PATH_KEY, savedPath);
		}
		in.send(status, copyExtras);
		return System.currentTimeMillis();
	}

	/**
	 * Returns null when creating the directory throws SecurityException or when the name would
	 * resolve outside the directory; an existing name gets a numbered suffix.
	 */
	private static String resolveDiskFileName(String storePath, String saveFileName) {
		File dirFile = new File(storePath);
		if (!dirFile.exists()) {
			try {
				dirFile.mkdirs();
			} catch (SecurityException e) {
				Logger.error(TAG, "getDiskFileName failed", e);
				return null;
			}
		}

		File tempFile = new File(storePath, saveFileName);
		if (!isWithinDirectory(dirFile, tempFile)) {
			Logger.info(TAG, "getDiskFileName failed : invalid file name");
			return null;
		}
		if (tempFile.exists()) {
			saveFileName = findAvailableFileName(storePath, saveFileName, 1);
		}

		return saveFileName;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the trailing separator makes "/data/dl" not
	 * match "/data/dl2/x".
	 */
	private static boolean isWithinDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			Logger.error(TAG, "isWithinDirectory failed", e);
			return false;
		}
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		// Downloads depend on login cookies supplied through CookieManagerProvider; without the
		// cookie manager the job ends without sending any status.
		if (NidCookieManager.getInstance() == null) {
			Logger.info(TAG, "getCookie() failed : NidCookieManager.getInstance() is null");
			return;
		}

		String downloadUrl;
		String storePath;
		try {
			downloadUrl = intent.getStringExtra(EXTRA_URL_KEY);
			storePath = intent.getStringExtra(EXTRA_PATH_KEY);
		} catch (Exception e) {
			Logger.error(TAG, "onHandleWork failed", e);
			return;
		}

		FileAttachment attachment;
		ResultReceiver resultReceiver;
		try {
			attachment = intent.getParcelableExtra(EXTRA_ATTACH_KEY);
			resultReceiver = intent.getParcelableExtra(EXTRA_RECEIVER_KEY);
		} catch (Exception e) {
			Logger.error(TAG, "onHandleWork failed", e);
			return;
		}

		// Every status bundle is built from these extras, so without them no status can be
		// reported.
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}

		// getName drops any directory part of the attachment's file name before it is joined to
		// storePath.
		String saveFileName = toLowerExtension(FilenameUtils.getName(attachment.getFileName()));
		saveFileName = resolveDiskFileName(storePath, saveFileName);
		if (StringUtils.isEmpty(saveFileName)) {
			return;
		}

		InputStream is = null;
		RandomAccessFile randomAccessFile = null;
		IOException ioException = null;
		boolean statusSent = false;

		File attachFile = new File(storePath, saveFileName);
		if (attachFile.length() > 0) { // 기존에 이름이 중복될 경우 덮어 씀.
			attachFile.delete();
		}

		// The notification id comes from the name chosen here and stays the same even if
		// truncation later changes saveFileName.
		int nid = saveFileName.hashCode();
		int receivePercentage = -1;
		// Starting at -1 lets the first progress message pass the 300 ms throttle.
		long lastTransferredTime = -1;
		try {
			lastTransferredTime = sendStatus(resultReceiver, STATUS_STARTED, nid, extras, saveFileName, 0, null, lastTransferredTime);
			try {
				randomAccessFile = new RandomAccessFile(attachFile, "rw");
			} catch (FileNotFoundException fileNotFoundException) {
				// The open is retried once with a truncated name; a second failure is a
				// FileNotFoundException, which the outer IOException handler reports as failed.
				Logger.error(TAG, "onHandleWork failed", fileNotFoundException);
				attachFile.delete();
				saveFileName = truncateFileName(saveFileName);
				attachFile = new File(storePath, saveFileName);
				randomAccessFile = new RandomAccessFile(attachFile, "rw");
			}

			// Writing starts at the file's current length; the seek below moves to that offset.
			long transferredLen = randomAccessFile.length();

			// The cookie jar adds the session cookies from CookieManagerProvider to the request;
			// connect and read timeouts are 15 and 40 seconds.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(15000, TimeUnit.MILLISECONDS)
					.readTimeout(40000, TimeUnit.MILLISECONDS)
					.cookieJar(new JavaNetCookieJar(new CookieManagerProvider()))
					.build();

			Request request = new Request.Builder().url(downloadUrl).build();
			Response response = null;
			try {
				response = FirebasePerfOkHttpClient.execute(client.newCall(request));
			} catch (Exception e) {
				Logger.info(TAG, "getCookie() failed : client.newCall(request).execute() exception - " + e.toString());
				attachFile.delete();
				statusSent = true;
				sendStatus(resultReceiver, STATUS_FAILED, nid, extras, saveFileName, 0, null, lastTransferredTime);
				return;
			}

			if (!response.isSuccessful()) {
				attachFile.delete();
				Logger.info(TAG, "onHandleWork failed (" + response.code() + ")");
				response.close();
				statusSent = true;

				// HTTP 415 is reported as canceled rather than failed.
				if (response.code() == 415) { // Unsupported_Media_Type
					sendStatus(resultReceiver, STATUS_CANCELED, nid, extras, saveFileName, 0, null, lastTransferredTime);
				} else {
					sendStatus(resultReceiver, STATUS_FAILED, nid, extras, saveFileName, 0, null, lastTransferredTime);
				}
				return;
			}
			Logger.info(TAG, "Attached file downloading started : " + saveFileName + "(" + downloadUrl + ")" +
					", Network type : " + NetworkUtils.getNetworkType(MailApplication.getAppContext()) +
					", content-length : " + response.body().contentLength());

			long contentLength = response.body().contentLength();
			// contentLength is -1 when the server sends no length, and then progress stays 0 until
			// the finish message. Example: starting at 0 with a 2048-byte body, 1024 bytes read
			// gives 1024 * 100 / 2048 = 50.
			long total = transferredLen + contentLength;
			is = new BufferedInputStream(response.body().byteStream());
			randomAccessFile.seek(transferredLen);

			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) >= 0) {
				transferredLen += len;
				int percentage = contentLength > 0 ? (int) ((transferredLen * 100) / total) : 0;
				randomAccessFile.write(buffer, 0, len);
				// receivePercentage is updated even when sendStatus drops the message, so a
				// skipped step is not sent later.
				if (percentage != receivePercentage) { // 결과값이 변경된 경우에만 브로드캐스트
					receivePercentage = percentage;
					lastTransferredTime = sendStatus(resultReceiver, STATUS_PROGRESS, nid, extras, saveFileName, receivePercentage, null, lastTransferredTime);
				}
			}
		} catch (IOException e) {
			// On a read or write error the partial file is deleted and failure is reported here.
			ioException = e;
			attachFile.delete();
			statusSent = true;
			sendStatus(resultReceiver, STATUS_FAILED, nid, extras, saveFileName, 0, null, lastTransferredTime);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error(TAG, "onHandleWork failed", e);
				}
			}
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Logger.error(TAG, "onHandleWork failed", e);
				}
			}

			// An existing file means no failure path deleted it, so it is treated as complete.
			if (attachFile.exists()) {
				DeviceUtils.notifyMediaScanner(MailApplication.getAppContext(), attachFile.getAbsolutePath());
				sendStatus(resultReceiver, STATUS_FINISHED, nid, extras, saveFileName, 100, attachFile.getAbsolutePath(), lastTransferredTime);
			} else {
				Logger.error(TAG, "onHandleWork failed : file not exist (" + saveFileName + ")", ioException);
				// statusSent stops a second failure message after the catch block or an early
				// return has already reported one.
				if (!statusSent) {
					sendStatus(resultReceiver, STATUS_FAILED, nid, extras, saveFileName, 0, null, lastTransferredTime);
				}
			}
		}
	}

	public static void enqueueDownload(@NonNull Context context, @NonNull Intent work) {
		enqueueWork(context, AttachDownloadService.class, JOB_ID, work);
	}

	/**
	 * Returning false tells JobIntentService not to reschedule work stopped by the system.
	 */
	@Override
	public boolean onStopCurrentWork() {
		return false;
	}
}
