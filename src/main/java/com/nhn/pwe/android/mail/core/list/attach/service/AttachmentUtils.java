/*
 * Static helpers for attachments. They create capture files in public media folders, load
 * downscaled bitmaps from image and video files, and classify files by extension or MIME type.
 * Other helpers resolve content Uris through UriToFileUtil and fetch a bitmap over HTTP with the
 * shared OkHttp client. The three extension allow-lists come from string-array resources when the
 * class is initialized. From then on, any method that initializes the class needs ContextProvider
 * to have a context.
 */
package com.nhn.pwe.android.mail.core.list.attach.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachmentUtils {

	public static final String ATTACH_CACHE_DIRECTORY_NAME = "NMailCache";
	public static final long MAX_ATTACH_FILESIZE = 10485760L;

	/**
	 * Builds a prefix from "JPEG_", a second-resolution timestamp and "_". File.createTempFile
	 * then adds a generated unique part before ".jpg", so two calls in the same second still get
	 * distinct files. An IOException is thrown if the Pictures directory cannot be written.
	 */
	public static File createImageFile() throws IOException {
		String imageFileName = "JPEG_" + getTimeStamp() + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName,  ".jpg", storageDir);
	}

	/**
	 * Same scheme as createImageFile, but with the "MP4_" prefix and ".mp4" in the public Movies
	 * directory.
	 */
	public static File createVideoFile() throws IOException {
		String videoFileName = "MP4_" + getTimeStamp() + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		return File.createTempFile(videoFileName,  ".mp4", storageDir);
	}

	/**
	 * Formats the current time in the default time zone, down to the second, for use in file-name
	 * prefixes.
	 */
	private static String getTimeStamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the image's size.
	 * The second pass decodes pixels at a reduced scale.
	 */
	public static Bitmap loadBitmapFromImageFile(File imageFile, int requestWidth, int requestHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		// Takes the smaller of the two ratios so neither side falls below the requested size. A
		// 4000x3000 image with a 1000x1000 request gives min(4, 3) = 3. BitmapFactory treats any
		// value below 1 as 1, which means no scaling.
		int sampleSize = Math.min((srcWidth / requestWidth), (srcHeight / requestHeight));
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565; // Half of memory of ARGB_8888

		return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
	}

	@Nullable
	public static Bitmap loadBitmapFromVideoFile(File imageFile, int requestWidth, int requestHeight) {
		final String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		final String selection = MediaStore.Video.Media.DATA+ " like ?";
		final String[] selectionArgs = new String[] { imageFile.getAbsolutePath() };
		final ContentResolver contentResolver = ContextProvider.getApplication().getContentResolver();

		Cursor cursor = null;
		try {
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
			if (MailDBUtil.moveToFirst(cursor)) {
				// Takes the ID from the first matching row only. This ID is what the thumbnail
				// lookup needs.
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.outWidth = requestWidth;
				options.outHeight = requestHeight;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
			}
		} finally {
			// Runs on both the thumbnail return and the no-match path, so the cursor is always
			// closed.
			MailDBUtil.closeSilently(cursor);
		}
		return null;
	}

	/**
	 * Maps the lowercased extension to a MIME type through the platform table. An unknown or
	 * missing extension yields a null type, and the null-safe startsWith then returns false.
	 */
	public static boolean isImageFile(File file){
		String extension = StringUtils.lowerCase(FilenameUtils.getExtension(file.getName()));
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return StringUtils.startsWith(mimeType, "image");
	}

	/**
	 * Same lookup as isImageFile, checking for the "video" prefix. For example, "clip.MP4" becomes
	 * "mp4", then "video/mp4", and the result is true.
	 */
	public static boolean isVideoFile(String fileName) {
		String extension = StringUtils.lowerCase(FilenameUtils.getExtension(fileName));
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return StringUtils.startsWith(mimeType, "video");
	}

	public static boolean isVideoFile(File file){
		return isVideoFile(file.getName());
	}

	public static String getFilePath(Context context, Uri uri, boolean forceCache) {
		return (new UriToFileUtil()).getFilePath(context, uri, forceCache);
	}

	/**
	 * Returns Long.MIN_VALUE when no size string is available. A string that is not a number makes
	 * Long.valueOf throw NumberFormatException.
	 */
	public static long getGoogleFileSize(Context context, Uri uri) {
		String fileSize = (new UriToFileUtil()).getGoogleFileSize( context, uri);
		if (StringUtils.isEmpty(fileSize)) {
			return Long.MIN_VALUE;
		}
		return Long.valueOf(fileSize);
	}

	public static boolean isGoogleFiles(Uri fileUri) {
		UriToFileUtil util = new UriToFileUtil();
		return util.isGoogleDocs(fileUri) || util.isGooglePhoto(fileUri);
	}
	/**
	 * Returns null when UriToFileUtil cannot resolve the Uri to a path.
	 */
	public static File toFile(Context context, Uri uri, boolean forceCache) {
		String filePath = getFilePath(context, uri, forceCache);
		return filePath != null ? new File(filePath) : null;
	}

	/**
	 * Groups extensions into short labels for display. An empty name or a name without an
	 * extension gives "". Related extensions share one label, so "report.DOCX" gives "DOC" and
	 * "song.wav" gives "WAV". Matching ignores case.
	 */
	public static String getFiletypeString(String contentName) {
		String ret = "";
		String extension = "";
		if (StringUtils.isEmpty(contentName)) {
			return ret;
		}
		extension = FileUtils.getFileExtension(contentName);
		if (StringUtils.isEmpty(extension)) {
			return ret;
		} else {
			if (extension.equalsIgnoreCase("psd")) {
				return "PSD";
			} else if (extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("docx")) {
				return "DOC";
			} else if (extension.equalsIgnoreCase("ppt")
					|| extension.equalsIgnoreCase("pptx")) {
				return "PPT";
			} else if (extension.equalsIgnoreCase("xls")
					|| extension.equalsIgnoreCase("xlsx")) {
				return "XLS";
			} else if (extension.equalsIgnoreCase("hwp")) {
				return "HWP";
			} else if (extension.equalsIgnoreCase("txt")) {
				return "TXT";
			} else if (extension.equalsIgnoreCase("pdf")) {
				return "PDF";
			} else if (extension.equalsIgnoreCase("html")
					|| extension.equalsIgnoreCase("htm")) {
				return "HTM";
			} else if (extension.equalsIgnoreCase("exe")) {
				return "EXE";
			} else if (extension.equalsIgnoreCase("gul")
					|| extension.equalsIgnoreCase("one")
					|| extension.equalsIgnoreCase("pub")) {
				return "GUL";
			} else if (extension.equalsIgnoreCase("fla")
					|| extension.equalsIgnoreCase("swf")) {
				return "FLA";
			} else if (extension.equalsIgnoreCase("mp3")
					|| extension.equalsIgnoreCase("mid")
					|| extension.equalsIgnoreCase("ra")
					|| extension.equalsIgnoreCase("wav")) {
				return "WAV";
			} else if (extension.equalsIgnoreCase("zip")
					|| extension.equalsIgnoreCase("rar")
					|| extension.equalsIgnoreCase("alz")
					|| extension.equalsIgnoreCase("gz")) {
				return "ZIP";
			} else if (extension.equalsIgnoreCase("ndoc")) {
				return "NDOC";
			} else if (extension.equalsIgnoreCase("nppt")) {
				return "NPPT";
			} else if (extension.equalsIgnoreCase("nxls")) {
				return "NXLS";
			} else if (extension.equalsIgnoreCase("nfrm")) {
				return "NFRM";
			} else if (extension.equalsIgnoreCase("gif")
					|| extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("ico")
					|| extension.equalsIgnoreCase("tif")
					|| extension.equalsIgnoreCase("tiff")) {
				return "**IMAGE**";
			} else if (extension.equalsIgnoreCase("flv")
					|| extension.equalsIgnoreCase("k3g")
					|| extension.equalsIgnoreCase("mov")
					|| extension.equalsIgnoreCase("avi")
					|| extension.equalsIgnoreCase("wmv")
					|| extension.equalsIgnoreCase("mp4")) {
				return "MOV";
			} else {
				// Any extension not listed above is shown as its uppercase form. For example,
				// "data.csv" gives "CSV".
				return extension.toUpperCase();
			}
		}
	}

	/**
	 * Read from resources during class initialization and kept for the life of the class.
	 */
	private static String[] DOCUMENT_EXT_LIST = ContextProvider.getContext()
			.getResources().getStringArray(R.array.file_document_extension_array);
	private static String[] OFFICE_EXT_LIST = ContextProvider.getContext()
			.getResources().getStringArray(R.array.file_office_extension_array);
	private static String[] IMAGE_EXT_LIST = ContextProvider.getContext()
			.getResources().getStringArray(R.array.file_image_extension_array);

	public static boolean isDocumentThumbnailSupportedType(String attachName) {
		return isExtensionType(attachName, DOCUMENT_EXT_LIST);
	}

	public static boolean isOfficeSupportType(String attachName) {
		return isExtensionType(attachName, OFFICE_EXT_LIST);
	}

	public static boolean isImageExtensionType(String attachName) {
		return isExtensionType(attachName, IMAGE_EXT_LIST);
	}

	/**
	 * Returns false for an empty name or a name without an extension. Otherwise it checks the
	 * extension against each entry of the given list, ignoring case, so "photo.JPG" matches a
	 * "jpg" entry.
	 */
	private static boolean isExtensionType(String attachName, String[] extAllowList) {
		if(StringUtils.isEmpty(attachName)) {
			return  false;
		}
		String extension = FilenameUtils.getExtension(attachName);
		if (StringUtils.isEmpty(extension)) {
			return  false;
		}

		extension =StringUtils.lowerCase(extension);
		for(String each : extAllowList) {
			if (StringUtils.equalsIgnoreCase(extension, each)) {
				return true;
			}
		}
		return false;

	}

	public static Bitmap getRemoteBitmap(String imageUrl) {
		Bitmap b;
		InputStream is = null;

		try {
			Request request = new Request.Builder().url(imageUrl).build();
			// Runs the request synchronously on the calling thread. Android forbids network calls
			// on the main thread, so callers must use a background thread.
			Call call = ServiceToolsProvider.getOkHttpClient().newCall(request);
			is = call.execute().body().byteStream();
			// Yields null if the response body cannot be decoded as an image.
			b = BitmapFactory.decodeStream(is);

		} catch (IOException e) {
			e.printStackTrace();
			// A network or I/O failure also yields null, so callers only need one null check.
			b = null;
		} finally {
			IOUtils.closeQuietly(is);
		}
		return b;
	}

	public static String getApplicationCacheDirectoryName() {
		return ATTACH_CACHE_DIRECTORY_NAME;
	}
}
