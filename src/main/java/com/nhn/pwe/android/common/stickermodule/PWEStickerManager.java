/*
 * Keeps a local copy of sticker metadata under a store directory: a version file, an XML
 * description of sticker sets and stickers, and a properties file holding the last check time and
 * one hash per sticker. checkMetadataSync drives the work. loadCurrentMetadata reads the local
 * files, isMetadataOutdated compares the saved timestamp plus expireTime with the current time,
 * and updateMetadata downloads the version file and, when the version is newer, the XML.
 * downloadUpdatedStickers then re-fetches images whose hash changed, and saveProperties records
 * the result. The path fields, the parsed group and the cancel flag are shared by every method.
 * Results reach listeners on the UI thread, through an Activity or the main-looper handler.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PWEStickerManager {

	private static PWEStickerManager mInstance = null;
	/**
	 * Runs only the sticker set icon loading. checkMetadata starts its own Thread instead of using
	 * it.
	 */
	private final Executor executor;
	private StickerImageStorage stickerImageStorage;
	private boolean debugMode = false;
	private static final String LOGTAG = "PWEStickerManager";
	private static final String USER_AGENT = "PWEStickerModule";
	private static final String METADATA_XML = "metadata.xml";
	private static final String VERSION_TXT = "version.txt";
	private static final String PROPERTYFILE = "metadata.properties";

	/**
	 * These four paths are set by checkMetadata and checkMetadataSync. Every file helper below
	 * reads them, so one of those calls must run before any load, update or download.
	 */
	private String versionPath;
	private String xmlPath;
	private String propertyPath;
	private String storePath;
	/**
	 * A value of -1 means nothing has been read yet. isMetadataOutdated treats a negative version
	 * or timestamp as outdated.
	 */
	private int currentVersion = -1;
	private long currentTimestamp = -1;
	/**
	 * Measured in seconds, the same unit getNow returns; the default of 60 * 60 is one hour.
	 * parseXML replaces it with the text of an expire element that sits directly under the root
	 * element.
	 */
	private long expireTime = DEFAULT_EXPIRE_TIME;

	private String versionUrl;
	private String xmlUrl;

	/**
	 * Polled by downloadFile after each buffer, and by downloadStickerSync and
	 * downloadFileOnRetry. Once set, it stays set until resetCancelFlag, loadCurrentMetadata or
	 * updateMetadata clears it, so it affects every download in between.
	 */
	private boolean cancelRequested = false;
	/**
	 * Keeps two checkMetadataSync runs from overlapping. It is tested and set under the lock, and
	 * each exit path of the run clears it again.
	 */
	private boolean checkMetadataSyncProgress = false;

	// Sticker Status

	public static final int STICKER_NORMAL = 1;
	public static final int STICKERSET_NORMAL = 4;
	public static final int STICKERSET_INACTIVE = 5;
	public static final int ERR_URL_MALFORMED = -3;
	public static final int ERR_IO = -4;
	public static final int ERR_CANT_FIND_STICKER_ID = -5;
	public static final int ERR_ANOTHER_JOB_UNDER_PROGRESS = -10;
	public static final int ERR_NO_REMOTE_ACCESS_ALLOWED = -11;
	private static final int BUF_SIZE = 1024;
	/**
	 * Ten seconds in milliseconds, used as both the connect timeout and the read timeout.
	 */
	private static final int URL_TIMEOUT = 10 * 1000;
	private static final long DEFAULT_EXPIRE_TIME = 60 * 60;
	/**
	 * Bound to the main looper, so callbacks posted through it run on the UI thread whichever
	 * thread posts them.
	 */
	private Handler mainHandler;
	private LogUtils log = null;

	public PWEStickerManager(Executor executor, StickerImageStorage stickerImageStorage) {
		this.executor = executor;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.stickerImageStorage = stickerImageStorage;
		this.log = new LogUtils(LOGTAG);
	}

	/**
	 * Holds the parsed metadata: a map of stickers keyed by id, and an ordered stickerset list
	 * whose positions serve as the category ids used by the index-based getters.
	 */
	public StickerSetGroup currentNhnStickers = null;
	/**
	 * Filled by loadProperties with every sticker whose saved hash differs from the parsed hash,
	 * then consumed by downloadUpdatedStickers.
	 */
	private ArrayList<Sticker> redownloadRequiredStickers = null;
	/**
	 * Becomes true after loadCurrentMetadata finds both local files, or after updateMetadata
	 * succeeds. While it is true, checkMetadataSync does not re-read the disk.
	 */
	private boolean dataLoaded = false;

	/**
	 * 스티커 메타데이터를 확인하고 필요하면 갱신하는 함수 (블로킹 동작)
	 * 
	 * @param path
	 *            : 로컬저장소에 메타데이터를 저장할 경로
	 * @param versionurl
	 *            : 버전 파일을 받아올 주소
	 * @param xmlurl
	 *            : 메타데이터를 받아올 XML 주소
	 * @param listener
	 *            : 진행 상황을 전달받을 리스너
	 * @param activity
	 *            : null 이 아니면 리스너를 UI 스레드에서 호출
	 * @param testMode
	 *            : true 이면 원격 접근 없이 동작
	 * @param forceUpdateVersion
	 *            : 현재 버전 이하의 양수이면 만료되지 않았어도 갱신
	 */
	public void checkMetadataSync(String path, String versionurl, String xmlurl,
			final PWEStickerManagerMetadataEventListener listener, final Activity activity, boolean testMode,
			int forceUpdateVersion) {
		Profiler.start("checkMetadataSync");
		// The lock covers only the test-and-set of the progress flag. The rest of the run is
		// unlocked and relies on that flag to turn away a second caller.
		synchronized (this) {

			if (checkMetadataSyncProgress) {
				log.i("Another job under progress, ignoring this execution.");
				if (listener != null) {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								listener.metadataDownloadError(ERR_ANOTHER_JOB_UNDER_PROGRESS);
							}
						});
					} else {
						listener.metadataDownloadError(ERR_ANOTHER_JOB_UNDER_PROGRESS);
					}
				}
				return;
			} else {
				checkMetadataSyncProgress = true;
			}
		}
		log.i("checkMetadataSync(\"%s\", \"%s\", \"%s\", %s, %s, %s)", path, versionurl, xmlurl,
				(listener == null ? "NULL" : "listener"), (activity == null ? "NULL" : "activity"),
				(testMode ? "true" : "false"));
		// These are overwritten on every call, so all helpers invoked below work against this
		// path.
		storePath = path;
		versionPath = path + File.separator + VERSION_TXT;
		xmlPath = path + File.separator + METADATA_XML;
		this.versionUrl = versionurl;
		this.xmlUrl = xmlurl;
		propertyPath = path + File.separator + PROPERTYFILE;

		// Check if data is empty

		if (!dataLoaded) {
			// Fresh containers are created before loading so that loadProperties has a list to
			// fill. If the local files are missing, both stay empty and dataLoaded stays false.
			currentNhnStickers = new StickerSetGroup();
			redownloadRequiredStickers = new ArrayList<Sticker>();
			loadCurrentMetadata();
		}

		// An update runs when the data has expired or never loaded, or when a forced version
		// applies; see forceUpdate for the rule.
		if (isMetadataOutdated() || forceUpdate(forceUpdateVersion)) {
			// Outdated. Need to update

			// / check remote access.
			if (isMetadataLoaded() && testMode) {
				checkMetadataSyncProgress = false;
				log.i("checkMetadataSync - completed - no remote access permitted");
				if (listener != null) {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								listener.metadataDownloadCompleted(false);
							}
						});
					} else {
						listener.metadataDownloadCompleted(false);
					}
				}
				return;
			} else if (!isMetadataLoaded() && testMode) {
				checkMetadataSyncProgress = false;
				log.e("checkMetadataSync - failed");
				if (listener != null) {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								listener.metadataDownloadError(ERR_NO_REMOTE_ACCESS_ALLOWED);
							}
						});
					} else {
						listener.metadataDownloadError(ERR_NO_REMOTE_ACCESS_ALLOWED);
					}
				}
				return;
			}

			if (listener != null) {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.metadataDownloadStarted();
						}
					});
				} else {
					listener.metadataDownloadStarted();
				}
			}
			// updateMetadata returns false only when the version file or XML cannot be obtained or
			// parsed; that is reported here as ERR_DOWNLOAD_FAILED.
			if (!updateMetadata()) {
				checkMetadataSyncProgress = false;
				log.e("checkMetadataSync - failed");
				if (listener != null) {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								listener.metadataDownloadError(ERR_DOWNLOAD_FAILED);
							}
						});
					} else {
						listener.metadataDownloadError(ERR_DOWNLOAD_FAILED);
					}
				}
				return;
			}
			// The list was filled by loadProperties, which runs during loading or at the end of
			// updateMetadata and compares saved hashes with the newly parsed ones.
			if (isUpdatedStickerExists() == true) {
				Profiler.start("downloadUpdatedStickers");
				boolean stickersDownloaded = downloadUpdatedStickers();
				Profiler.end("downloadUpdatedStickers");
				if (!stickersDownloaded) {
					checkMetadataSyncProgress = false;
					log.e("checkMetadataSync - failed");
					if (listener != null) {
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									listener.metadataDownloadError(ERR_DOWNLOAD_FAILED);
								}
							});
						} else {
							listener.metadataDownloadError(ERR_DOWNLOAD_FAILED);
						}
					}
					return;
				}
			}
			// Saving stamps the current time. The next call within expireTime is then not
			// outdated. Failed runs return before this point, so their old timestamp makes the
			// next call try again.
			saveProperties();
			checkMetadataSyncProgress = false;
			log.i("checkMetadataSync - completed");
			if (listener != null) {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.metadataDownloadCompleted(true);
						}
					});
				} else {
					listener.metadataDownloadCompleted(true);
				}
			}

		} else {
			// The data is still fresh, so listeners receive completed(false) and no network access
			// happens.
			checkMetadataSyncProgress = false;
			log.i("checkMetadataSync - completed - nothing downloaded");
			if (listener != null) {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.metadataDownloadCompleted(false);
						}
					});
				} else {
					listener.metadataDownloadCompleted(false);
				}
			}
		}
		checkMetadataSyncProgress = false;
		Profiler.end("checkMetadataSync");
		Profiler.flush();

	}

	/**
	 * Forces an update only for a positive value that is at most the loaded version. Example: with
	 * currentVersion 5, an argument of 3 returns true, while 6, 0 or -1 return false and leave the
	 * decision to expiry alone.
	 */
	private boolean forceUpdate(int forceUpdateVersion) {
		return (forceUpdateVersion <= currentVersion && forceUpdateVersion > 0);
	}

	/**
	 * 스티커 메타데이터를 확인하고 필요하면 갱신하는 함수 (별도 스레드에서 비동기 동작)
	 * 
	 * @param path
	 *            : 로컬저장소에 메타데이터를 저장할 경로
	 * @param versionurl
	 *            : 버전 파일을 받아올 주소
	 * @param xmlurl
	 *            : 메타데이터를 받아올 XML 주소
	 * @param listener
	 *            : 진행 상황을 전달받을 리스너
	 * @param activity
	 *            : null 이 아니면 리스너를 UI 스레드에서 호출
	 */
	public void checkMetadata(String path, String versionurl, String xmlurl,
			final PWEStickerManagerMetadataEventListener listener, final Activity activity) {
		// A value of -1 never forces an update.
		checkMetadata(path, versionurl, xmlurl, listener, activity, -1);
	}

	/**
	 * The paths are set here on the caller's thread and set again by checkMetadataSync on the
	 * worker thread. Each call starts a new Thread with testMode false. A call made while another
	 * run is in progress gets ERR_ANOTHER_JOB_UNDER_PROGRESS.
	 */
	public void checkMetadata(String path, String versionurl, String xmlurl,
			final PWEStickerManagerMetadataEventListener listener, final Activity activity, int forceUpdateVersion) {
		storePath = path;
		versionPath = path + File.separator + VERSION_TXT;
		xmlPath = path + File.separator + "metadata.xml";
		this.versionUrl = versionurl;
		this.xmlUrl = xmlurl;
		propertyPath = path + File.separator + PROPERTYFILE;

		// Carries the call's arguments into the new thread. forceUpdateVersion is captured from
		// the enclosing method rather than stored as a field.
		class CheckMetadataTask implements Runnable {
			private String storePath;
			private String versionUrl;
			private String xmlUrl;
			private PWEStickerManagerMetadataEventListener listener;
			private Activity activity;

			public CheckMetadataTask(String storePath, String versionUrl, String xmlUrl,
					PWEStickerManagerMetadataEventListener listener, Activity activity) {
				super();
				this.storePath = storePath;
				this.versionUrl = versionUrl;
				this.xmlUrl = xmlUrl;
				this.listener = listener;
				this.activity = activity;
			}

			@Override
			public void run() {
				checkMetadataSync(storePath, versionUrl, xmlUrl, listener, activity, false, forceUpdateVersion);
			}
		}

		CheckMetadataTask checkMetadataTask = new CheckMetadataTask(path, versionurl, xmlurl, listener, activity);
		new Thread(checkMetadataTask).start();
	}

	/**
	 * Looks the id up in the parsed sticker map and writes the image to <storePath>/<id>.png.
	 * Listener callbacks are posted through mainHandler, and testMode is only logged. A sticker
	 * without imageurl is reported as completed without any download.
	 */
	public boolean downloadStickerSync(final String stickerId,
			final PWEStickerManagerDownloadEventListener downloadStickerEventListener, boolean testMode) {
		log.d("downloadStickerSync(\"%s\", %s, %s)", stickerId,
				(downloadStickerEventListener == null ? "NULL" : "listener"), (testMode ? "true" : "false"));
		if (!currentNhnStickers.stickers.containsKey(stickerId)) {
			if (downloadStickerEventListener != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						downloadStickerEventListener.stickerDownloadError(ERR_CANT_FIND_STICKER_ID);
					}
				});
			}
			return false;
		} else {
			final Sticker sticker = currentNhnStickers.stickers.get(stickerId);
			if (downloadStickerEventListener != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						downloadStickerEventListener.stickerDownloadStarted();
					}
				});
			}
			if (sticker.imageurl != null) {
				String localFile = storePath + File.separator + stickerId + ".png";
				// A path that canonicalizes outside the store directory, for example from an id
				// containing "..", makes the method return false.
				if (!isInStorePath(localFile)) {
					log.e("Invalid sticker id: %s", stickerId);
					return false;
				}
				// The old file is removed first because downloadFile refuses to overwrite and
				// would otherwise return ERR_FILE_EXISTS.
				deleteFile(localFile);
				// Any result under 512 counts as failure: negative error codes, and small bodies
				// such as a 300-byte response, which is deleted.
				if (downloadFile(sticker.imageurl, localFile) < 512) {
					deleteFile(localFile);
					if (downloadStickerEventListener != null) {
						mainHandler.post(new Runnable() {
							public void run() {
								downloadStickerEventListener.stickerDownloadError(ERR_DOWNLOAD_FAILED);
							}
						});
					}
					return false;
				}
				Log.d("Sticker", "download image url = " + sticker.imageurl + " localFile = " + localFile);
				// A cancel seen here reports ERR_USER_CANCELED, but the file already written is
				// kept.
				if (cancelRequested) {
					if (downloadStickerEventListener != null) {
						mainHandler.post(new Runnable() {
							public void run() {
								downloadStickerEventListener.stickerDownloadError(ERR_USER_CANCELED);
							}
						});
					}
					return false;
				}
			}
			if (downloadStickerEventListener != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						downloadStickerEventListener.stickerDownloadCompleted(true);
					}
				});
			}
			return true;
		}

	}

	public boolean downloadStickerSync(String stickerId,
			PWEStickerManagerDownloadEventListener downloadStickerEventListener) {
		return downloadStickerSync(stickerId, downloadStickerEventListener, false);
	}

	/**
	 * Reads the flag without locking, so the answer can already be stale when the caller uses it.
	 */
	public boolean isProgress() {
		return checkMetadataSyncProgress;
	}

	/**
	 * Stops the current downloadFile loop after its next buffer. It also blocks later downloads
	 * until the flag is cleared.
	 */
	public void cancelDownload() {
		cancelRequested = true;
	}

	public void resetCancelFlag() {
		cancelRequested = false;
	}

	public static final int ERR_FILE_EXISTS = -2;
	public static final int ERR_DOWNLOAD_FAILED = -7;
	public static final int ERR_USER_CANCELED = -8;

	/**
	 * Passes the mode to the logger, which enables or disables its output.
	 */
	public void setDebugMode(boolean mode) {

		log.setLogEnabled(mode);
	}

	/**
	 * Returns null both when no metadata is loaded and when the id is unknown.
	 */
	public Sticker getSticker(String stickerId) {
		if (currentNhnStickers == null) {
			return null;
		}
		if (currentNhnStickers.stickers == null) {
			return null;
		}
		return currentNhnStickers.stickers.get(stickerId);
	}

	/**
	 * Both indexes are positions: the set's place in the stickerset list, then the sticker's place
	 * within that set.
	 */
	public String getStickerIdByStickerSetSeq(int categoryIndex, int stickerIndex) {
		return currentNhnStickers.stickerset.get(categoryIndex).stickers.get(stickerIndex).id;
	}

	public Sticker getStickerByStickerSetSeq(int categoryIndex, int stickerIndex) {
		return currentNhnStickers.stickerset.get(categoryIndex).stickers.get(stickerIndex);
	}

	/**
	 * Returns -1 when no group is loaded, which is distinct from 0 for a loaded but empty group.
	 */
	public int getStickerCount() {
		if (currentNhnStickers == null) {
			return -1;
		}
		if (currentNhnStickers.stickers == null) {
			return -1;
		}
		return currentNhnStickers.stickers.size();
	}

	/**
	 * Example: with a timestamp of 1000 and an expireTime of 3600, a current time of 4601 is
	 * outdated because 4600 < 4601, while 4600 is not.
	 */
	public boolean isMetadataOutdated() {
		log.d("isMetadataOutdated()");
		log.i("currentVersion: %d, currentTimestamp: %d", currentVersion, currentTimestamp);
		if (currentVersion < 0 || currentTimestamp < 0) {
			log.i("CurrentVersion < 0 || currentTimeStamp < 0 ! Returning true...");
			return true;
		} else {
			if (currentTimestamp + expireTime < getNow()) {
				log.i("Expired! : currentTimestamp=%d expireTime=%d now=%d", currentTimestamp, expireTime, getNow());
				return true;
			} else {
				log.i("Not expired!");
				return false;
			}
		}
	}

	public boolean isMetadataLoaded() {
		return dataLoaded;
	}

	/**
	 * Parses the XML only when the version file exists, and treats the properties file as
	 * optional. Loading properties may replace currentVersion with the stored value and sets
	 * currentTimestamp. A malformed version file yields -1, which keeps the data outdated.
	 */
	protected boolean loadCurrentMetadata() {
		log.d("loadCurrentMetadata()");
		cancelRequested = false;
		if (checkFileExistance(versionPath)) {
			log.w("Version Number loaded");
			currentVersion = loadVersionNumber(versionPath);
			if (checkFileExistance(xmlPath)) {
				log.w("XML loaded");
				Profiler.start("parseXML");
				currentNhnStickers = parseXML(xmlPath);
				Profiler.end("parseXML");
				if (checkFileExistance(propertyPath)) {
					loadProperties();
				}
				dataLoaded = true;
				return true;
			} else {
				log.w("XML will be downloaded.");
				return false;
			}
		} else {
			log.w("Version Number will be downloaded.");
			return false;
		}
	}

	/**
	 * Downloads the version file. When it reports a newer version, or no local version file
	 * existed, it downloads and parses the XML, then reloads the saved properties to rebuild the
	 * redownload list. Returns true even when nothing new was downloaded.
	 */
	protected boolean updateMetadata() {
		boolean isUpdated = false;
		cancelRequested = false;
		log.d("updateMetadata()");

		if (dataLoaded == false) {
			loadCurrentMetadata(); // If data not loaded yet
		}

		// The store directory must exist before downloadFile can open its output streams.
		createDirectory(storePath);
		Profiler.start("versionCheck");
		if (checkFileExistance(versionPath)) {
			// Delete first because downloadFile never overwrites an existing file.
			deleteFile(versionPath); // If already exists, Delete and then re-download
			if (downloadFile(versionUrl, versionPath) > 0) {
				int newVersion = loadVersionNumber(versionPath);
				// Only a strictly greater version triggers an XML download. An equal or lower one
				// still counts as success, without changing the data.
				if (newVersion > currentVersion) {
					log.i("New version exists.");
					currentVersion = newVersion;
					isUpdated = true;
				} else {
					isUpdated = false;
				}
			} else {
				log.e("Can't download versionfile");
				// If the download fails but a version of 1 or more is already loaded, the run
				// continues with the old data. The caller then saves a fresh timestamp.
				if (currentVersion >= 1) {
					log.w("Trying to continue using local versionfile.");
					return true;
				} else {
					log.e("No local versionfile exists.");
					return false;
				}
			}
		} else {
			// Without a local version file, any successfully downloaded version counts as an
			// update, whatever its number.
			if (downloadFile(versionUrl, versionPath) > 0) {
				currentVersion = loadVersionNumber(versionPath);
				isUpdated = true;
			} else {
				log.e("Can't download versionfile");
				return false;
			}
		}
		Profiler.end("versionCheck");
		if (isUpdated) {
			Profiler.start("upldateXmlConfig");
			log.i("XML update is needed.");
			if (checkFileExistance(xmlPath)) {
				deleteFile(xmlPath);
			}
			if (downloadFile(xmlUrl, xmlPath) > 0) {
				StickerSetGroup parsedStickers = parseXML(xmlPath);
				// On a parse failure currentNhnStickers keeps the previous group, although the XML
				// file on disk has already been replaced.
				if (parsedStickers == null) {
					log.e("Can't parse XML");
					return false;
				}
				currentNhnStickers = parsedStickers;
			} else {
				log.e("Can't download XML");
				return false;
			}
			Profiler.end("upldateXmlConfig");
		}
		// loadProperties would overwrite currentVersion with the stored one, so the downloaded
		// value is kept aside and restored. Example: stored 3, downloaded 4, and the result is
		// still 4. The reload also compares the saved hashes against the new XML.
		if (checkFileExistance(propertyPath)) {
			int downloadedVersion = currentVersion;
			loadProperties();
			currentVersion = downloadedVersion;
		}
		dataLoaded = true;
		return true;
	}

	/**
	 * Returns the position of the first set with a matching id, which is its category id, or -1
	 * when there is no match or no data.
	 */
	protected int getStickerCategoryId(String stickerSetId) {
		int categoryId = 0;
		log.d("getStickerCategoryId(\"%s\")", stickerSetId);
		if (currentNhnStickers == null) {
			return -1;
		}
		for (StickerSet ss : currentNhnStickers.stickerset) {
			if (stickerSetId.equals(ss.id)) {
				return categoryId;
			} else {
				categoryId++;
			}
		}
		return -1;
	}

	protected boolean isStickerExists(String stickerId) {
		log.d("isStickerExists(\"%s\")", stickerId);
		if (currentNhnStickers == null) {
			return false;
		}
		return currentNhnStickers.stickers.containsKey(stickerId);
	}

	/**
	 * Builds <storePath>/category_<id>.png for STICKERSET_NORMAL or category_<id>_inactive.png for
	 * STICKERSET_INACTIVE. Any other state, an index past the end or a path outside the store
	 * returns null.
	 */
	protected String getCategoryImagePath(int categoryId, int stickerState) {

		StickerSet stickerSet = null;
		String result = null;
		if (currentNhnStickers == null) {
			return null;
		}
		if (categoryId >= currentNhnStickers.stickerset.size()) {
			return null;
		}
		stickerSet = currentNhnStickers.stickerset.get(categoryId);
		if (stickerSet == null) {
			return null;
		}

		switch (stickerState) {
		case STICKERSET_NORMAL:
			result = storePath + File.separator + "category_" + stickerSet.id + ".png";
			break;
		case STICKERSET_INACTIVE:
			result = storePath + File.separator + "category_" + stickerSet.id + "_inactive.png";
			break;
		default:
			result = null;
			break;
		}
		if (result != null && !isInStorePath(result)) {
			log.e("Invalid stickerset id: %s", stickerSet.id);
			result = null;
		}
		return result;

	}

	/**
	 * Both paths are canonicalized, so "..", "." and symbolic links are resolved. The separator
	 * appended to the base stops a sibling such as /data/stickers2 from matching /data/stickers.
	 * An I/O error counts as outside.
	 */
	private boolean isInStorePath(String path) {
		try {
			String base = new File(storePath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the set's id, or null when the index is past the end or no data is loaded.
	 */
	protected String getCategoryNameByCategoryId(int categoryId) {
		StickerSet stickerSet = null;
		if (currentNhnStickers == null) {
			return null;
		}
		if (categoryId >= currentNhnStickers.stickerset.size()) {
			return null;
		}
		stickerSet = currentNhnStickers.stickerset.get(categoryId);
		if (stickerSet == null) {
			return null;
		}

		return stickerSet.id;

	}

	protected int getCurrentVersion() {
		return currentVersion;
	}

	/**
	 * Returns -1 when nothing is loaded, so callers can tell that apart from an empty list.
	 */
	protected int getStickerSetCount() {
		if (currentNhnStickers == null) {
			return -1;
		} else if (currentNhnStickers.stickerset == null) {
			return -1;
		} else {
			return currentNhnStickers.stickerset.size();
		}

	}

	/**
	 * Expects the list to exist, which checkMetadataSync ensures before loading.
	 */
	protected boolean isUpdatedStickerExists() {
		if (redownloadRequiredStickers.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calls downloadStickerSync with no listener, so no callbacks fire. It stops at the first
	 * failure, and stickers fetched before it stay on disk.
	 */
	protected boolean downloadUpdatedStickers() {
		log.d("downloadOutdatedStickers()");
		if (isUpdatedStickerExists() == true) {
			for (Sticker sticker : redownloadRequiredStickers) {
				if (downloadStickerSync(sticker.id, null) != true) {
					log.e("Error while downloading sticker %s", sticker.id);
					return false;
				} else {
					log.v("Downloaded %s", sticker.id);
				}
			}
		} else {
			log.i("No outdated stickerset exists.");
		}
		return true;
	}

	/**
	 * Requires a parsed group with both collections. Reads currentversion and currenttimestamp
	 * when present, then rebuilds the redownload list. Only stickers that already have a saved
	 * "<id>.hash" key are compared. Example: saved a.hash=x and a parsed hash y adds sticker a,
	 * while a sticker with no saved key is not added.
	 */
	protected boolean loadProperties() {
		log.d("loadProperties()");
		Profiler.start("loadProperties");
		if (currentNhnStickers == null) {
			return false;
		}
		if (currentNhnStickers.stickers == null) {
			return false;
		}
		if (currentNhnStickers.stickerset == null) {
			return false;
		}
		// Load property file
		Properties properties = new Properties();
		File file = new File(propertyPath);
		try {
			if (file.exists()) {
				InputStream is = new FileInputStream(file);
				properties.load(is);
				is.close();
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		}

		if (properties.containsKey("currentversion")) {
			currentVersion = Integer.parseInt(properties.getProperty("currentversion"));
		}
		if (properties.containsKey("currenttimestamp")) {
			currentTimestamp = Long.parseLong(properties.getProperty("currenttimestamp"));
		}

		Set<Map.Entry<String, Sticker>> stickerSet = currentNhnStickers.stickers.entrySet();
		int i = 0;

		// Cleared so that repeated loads do not add the same sticker twice.
		redownloadRequiredStickers.clear();
		for (Map.Entry<String, Sticker> entry : stickerSet) {
			i++;
			Sticker sticker = entry.getValue();
			String keyName = sticker.id + ".hash";
			log.w("Checking sticker:%s", sticker.id);
			if (properties.containsKey(keyName)) {
				if (!properties.getProperty(keyName).equals(sticker.hash)) {
					redownloadRequiredStickers.add(sticker);
					log.w("Re-download required: %s", sticker.id);
				}
			}
			log.w("Checking sticker:%s - finished", sticker.id);
		}
		log.e("Total %d sticker checked", i);
		Profiler.end("loadProperties");
		return false;
	}

	/**
	 * Rewrites the whole file with the current time, the current version and one "<id>.hash" entry
	 * per sticker in the map. An IOException is only logged, and the method still returns true.
	 */
	protected boolean saveProperties() {
		Profiler.start("saveProperties");
		log.d("saveProperties()");
		if (currentNhnStickers == null) {
			return false;
		}
		if (currentNhnStickers.stickers == null) {
			return false;
		}
		if (currentNhnStickers.stickerset == null) {
			return false;
		}
		File propFile = new File(propertyPath);
		if (propFile == null || propertyPath == null) {
			return false;
		}
		Properties properties = new Properties();

		currentTimestamp = getNow();
		properties.setProperty("currentversion", String.valueOf(currentVersion));
		properties.setProperty("currenttimestamp", String.valueOf(currentTimestamp));

		Set<Map.Entry<String, Sticker>> stickerSet = currentNhnStickers.stickers.entrySet();
		for (Map.Entry<String, Sticker> entry : stickerSet) {
			Sticker sticker = entry.getValue();
			properties.setProperty(sticker.id + ".hash", sticker.hash);
			log.v("  Sticker %s saved.", sticker.id);
		}

		try {
			if (!propFile.exists()) {
				propFile.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(propFile);
			try {
				properties.store(fos, "");
			} finally {
				fos.close();
			}
			log.i("Property file %s saved.", propFile.getAbsolutePath());
		} catch (IOException e) {
			log.e("IOException occured. %s", e.getMessage());
		}

		Profiler.end("saveProperties");
		return true;
	}

	/**
	 * Reads only the first line and needs exactly one colon. Example: "version: 12" splits into
	 * "version" and " 12", giving 12. "12", "a:b:3" or "v:x" give -1, as do a missing, unreadable
	 * or empty file.
	 */
	protected int loadVersionNumber(String path) {
		log.d("loadVersionNumber(\"%s\")", path);
		File file = new File(path);
		int version = -1;
		if (file == null || !file.exists() || !file.canRead()) {
			log.e("File %s not exists.", path);
			return -1;
		}
		String versionLine = null;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			versionLine = br.readLine();
			br.close();
		} catch (IOException e) {
			log.e("Caught IOException: %s", e.getMessage());
			return -1;
		}
		log.i("%s", versionLine);

		if (versionLine == null) {
			return -1;
		}
		String[] tokens = versionLine.split(":");

		if (tokens.length != 2) {
			log.e("Version file does not contains delimeter \":\"!");
			return -1;
		}

		try {
			version = Integer.valueOf(tokens[1].trim());
		} catch (NumberFormatException e) {
			log.e("Saved version number is malformed.");
			version = -1;
		}
		log.i("Loaded version number: %d", version);
		return version;
	}

	/**
	 * Walks the file with a pull parser, keeping a stack of open tag names, the attributes of the
	 * latest start tag and the latest text. Each end tag is interpreted through its own name and
	 * its parent's name. Returns null when the file is missing, on a parser or I/O error, or when
	 * no root element was seen.
	 */
	protected StickerSetGroup parseXML(String path) {
		log.d("parseXml(\"%s\")", path);
		XmlPullParserFactory factory = null;
		StickerSetGroup nhnStickers = null;
		XmlPullParser xpp = null;
		Stack<String> stack = null;
		String tag = null;
		String text = null;
		HashMap<String, String> attrs;
		StickerSet stickerSet = null;
		Sticker sticker = null;
		FileInputStream xmlInputStream = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
			File Xml = new File(path);
			if (!Xml.exists()) {
				log.w("File %s is not exists.", Xml);
				return null;
			}
			xmlInputStream = new FileInputStream(Xml);
			xpp.setInput(new InputStreamReader(xmlInputStream));
			stack = new Stack<String>();

			attrs = new HashMap<String, String>();
			int evType = xpp.getEventType();
			while (evType != XmlPullParser.END_DOCUMENT) {
				String ctag = null;
				String ptag = null;
				switch (evType) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					// Attributes are cleared at every start and end tag. At an end tag they
					// therefore hold the element's own attributes only when it had no child
					// elements, which is how icon reads its mode.
					attrs.clear();
					stack.push(tag);
					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						attrs.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
					}
					if (tag.equals("nhn-stickers")) {
						nhnStickers = new StickerSetGroup();
						text = null;
						break;
					}
					if (tag.equals("stickerset")) {
						stickerSet = new StickerSet();
						// The attribute is looked up with an empty namespace; a missing value
						// makes parseBoolean return false.
						stickerSet.isFree = Boolean.parseBoolean(xpp.getAttributeValue("", "isFree"));
						stickerSet.id = attrs.get("id");
						log.v("Stickerset %s created", stickerSet.id);
						text = null;
						break;
					}

					if (tag.equals("sticker")) {
						sticker = new Sticker();
						sticker.id = attrs.get("id");
						log.v("Sticker %s created.", sticker.id);
					}
					text = null;
					break;
				case XmlPullParser.END_TAG:
					// Only an end tag matching the top of the stack is interpreted, but the stack
					// is popped either way.
					if (xpp.getName() != null && xpp.getName().equals(stack.peek())) {
						ctag = stack.peek();
						// The parent tag decides meaning: hash under meta belongs to the set, and
						// hash under sticker belongs to the sticker.
						ptag = (stack.size() >= 2 ? stack.elementAt(stack.size() - 2) : null);

						log.v("%s %s %s", ctag, ptag, text);

						if ("stickerset".equals(ctag)) {
							nhnStickers.stickerset.add(stickerSet);
							stickerSet = null;
						} else if ("sticker".equals(ctag)) {
							stickerSet.stickers.add(sticker);
							// With a duplicate id, the map keeps the last sticker while the set's
							// list keeps both.
							nhnStickers.stickers.put(sticker.id, sticker);
							log.v("Sticker added: %s", sticker);
						} else if ("expire".equals(ctag) && "nhn-stickers".equals(ptag)) {
							// The text is seconds and is stored straight into the shared
							// expireTime, even when this parse happens during an update.
							expireTime = Long.parseLong(text);
						} else if ("icon".equals(ctag) && "meta".equals(ptag)) {
							if (attrs.containsKey("mode") && attrs.get("mode").equals("inactive")) {
								stickerSet.iconInactive = text;
							} else {
								stickerSet.icon = text;
							}
						} else if ("hash".equals(ctag) && "meta".equals(ptag)) {
							stickerSet.hash = text;
						} else if ("imageurl".equals(ctag) && "sticker".equals(ptag)) {
							sticker.imageurl = text;
						} else if ("hash".equals(ctag) && "sticker".equals(ptag)) {
							sticker.hash = text;
						}
					}
					attrs.clear();
					stack.pop();
					text = null;
					break;
				case XmlPullParser.TEXT:
					// Text is reset at every start and end tag, so only the text just before an
					// end tag counts; whitespace between elements is discarded.
					text = xpp.getText();
					break;
				}
				xpp.next();
				evType = xpp.getEventType();
			}

		} catch (XmlPullParserException e) {
			log.e("XmlPullParserException: %s", e.getMessage());
			return null;
		} catch (FileNotFoundException e) {
			log.e("FileNotFoundException: %s", e.getMessage());
			return null;
		} catch (IOException e) {
			log.e("IOException: %s", e.getMessage());
			return null;
		} finally {
			if (xmlInputStream != null) {
				try {
					xmlInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return nhnStickers;
	}

	/**
	 * Returns true only when the directory did not exist beforehand.
	 */
	protected boolean createDirectory(String path) {
		log.d("createDirectory(\"%s\")", path);
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
			log.w("Created directory %s", path);
			return true;
		}
		log.i("Directory %s already exists.", path);
		return false;
	}

	/**
	 * Only regular files count, so a directory with the same name returns false.
	 */
	protected boolean checkFileExistance(String path) {
		log.d("checkFileExistance(\"%s\")", path);
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	protected boolean deleteFile(String path) {
		log.d("deleteFile(\"%s\")", path);
		File file = new File(path);
		if (file.exists()) {
			log.i("File %s deleted.", path);
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 * Makes up to retry attempts, pausing 200 ms after each failed one. ERR_FILE_EXISTS stops at
	 * once and leaves the existing file, which is how already-downloaded icons are skipped. A
	 * result over 512 or a cancel also stops. Example: three failures return ERR_IO (-4), and a
	 * retry of 0 returns 0 without trying.
	 */
	public int downloadFileOnRetry(String fromUrl, String toFile, final int retry) {
		int imageSize = 0;
		final int RETRY_COUNT = retry;
		for (int i = 0; i < RETRY_COUNT; i++) {
			if (i > 0) {
				log.e("Retry Download... %s, %d", toFile, i);
			}
			imageSize = downloadFile(fromUrl, toFile);
			if (imageSize == ERR_FILE_EXISTS) {
				break;
			}
			if (imageSize > 512 || cancelRequested == true) {
				break;
			} else {
				deleteFile(toFile);
				imageSize = ERR_IO;
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
		return imageSize;
	}

	/**
	 * Returns the number of bytes written, or a negative code: -1 when canceled (the partial file
	 * is deleted), ERR_FILE_EXISTS, ERR_URL_MALFORMED or ERR_IO. An empty body returns 0.
	 */
	protected int downloadFile(String fromUrl, String toFile) {
		log.d("downloadFile(\"%s\", \"%s\")", fromUrl, toFile);
		byte[] buffer = new byte[BUF_SIZE];
		int imageSize = 0;
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(toFile);
			// Refuses to overwrite, so callers delete first when they want a fresh copy.
			if (file.exists()) {
				log.e("Error: File %s already exists.", toFile);
				return ERR_FILE_EXISTS;
			}

			URL url = new URL(fromUrl);
			URLConnection con = url.openConnection();
			con.setReadTimeout(URL_TIMEOUT);
			con.setConnectTimeout(URL_TIMEOUT);
			con.setRequestProperty("User-Agent", USER_AGENT);
			is = con.getInputStream();
			fos = new FileOutputStream(file);
			while (true) {
				int read = is.read(buffer);
				if (read == -1) {
					break;
				}
				fos.write(buffer, 0, read);
				imageSize += read;
				if (cancelRequested == true) {
					fos.close();
					file.delete();
					is.close();
					return -1;
				}
			}
			fos.flush();
		} catch (MalformedURLException e) {
			log.e("MalformedURLException: %s", e.getMessage());
			file.delete();
			return ERR_URL_MALFORMED;
		} catch (IOException e) {
			log.e("IOException: %s", e.getMessage());
			file.delete();
			return ERR_IO;
		} finally {
			// A failure while closing the streams deletes the file and replaces any earlier result
			// with ERR_IO.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				file.delete();
				log.e("IOException raised while closing I/O streams.");
				return ERR_IO;
			}
		}
		log.i("File download completed. size=%d", imageSize);
		return imageSize;
	}

	/**
	 * Delegates entirely to the storage passed to the constructor.
	 */
	public Bitmap getStickerBitmap(Sticker sticker) {
		return stickerImageStorage.getBitmap(sticker);
	}

	/**
	 * Seconds since the epoch, matching the unit of currentTimestamp and expireTime.
	 */
	protected long getNow() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Linear search by id; returns null when no set matches.
	 */
	public StickerSet getStickerSet(String stickerSetId) {
		for (StickerSet i : currentNhnStickers.stickerset) {
			if (i.id.equals(stickerSetId)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * An index past the end returns null instead of reaching the list.
	 */
	public StickerSet getStickerSet(int i) {
		if (currentNhnStickers.stickerset.size() - 1 < i) {
			return null;
		}
		return currentNhnStickers.stickerset.get(i);
	}

	public StickerSetGroup getStickerSetGroup() {
		return currentNhnStickers;
	}

	/**
	 * catId must be a valid position in the stickerset list. Each icon gets up to 3 attempts, and
	 * files already on disk are left as they are because downloadFile returns ERR_FILE_EXISTS for
	 * them.
	 */
	private void downloadStickerSetImageIfAbsent(int catId) {
		log.d("downloadCategoryImage(%d)", catId);
		StickerSet stickerSet = getStickerSetGroup().stickerset.get(catId);
		String enableCatImg = getCategoryImagePath(catId, STICKERSET_NORMAL);
		String disableCatImg = getCategoryImagePath(catId, STICKERSET_INACTIVE);

		if (enableCatImg != null) {
			downloadFileOnRetry(stickerSet.icon, enableCatImg, 3);
		}
		if (disableCatImg != null) {
			downloadFileOnRetry(stickerSet.iconInactive, disableCatImg, 3);
		}
	}

	/**
	 * The second argument is a state constant passed on to getCategoryImagePath. Density scaling
	 * applies only when both densities are positive; for example 160 and 320 let BitmapFactory
	 * scale the image twice as large. Returns null when the path or file is missing or decoding
	 * fails.
	 */
	private Bitmap getBitmap(int catId, int category, int inDensity, int inTargetDensity) {
		Bitmap bitmap = null;
		try {
			String imagePath = getCategoryImagePath(catId, category);
			if (imagePath == null) {
				return null;
			}
			File imageFile = new File(imagePath);
			if (!imageFile.exists()) {
				return null;
			}

			BitmapFactory.Options options = null;
			if (inDensity > 0 && inTargetDensity > 0) {
				options = new BitmapFactory.Options();
				options.inDensity = inDensity;
				options.inTargetDensity = inTargetDensity;
			}

			FileInputStream fis = new FileInputStream(imageFile);
			BufferedInputStream bis = new BufferedInputStream(fis);

			bitmap = options != null ? BitmapFactory.decodeStream(bis, null, options) : BitmapFactory
					.decodeStream(bis);

			bis.close();
			fis.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Runs on the executor. It first loads both icons from disk, then downloads synchronously if
	 * either is missing and reloads only the missing ones. The callback is always posted to the
	 * main thread; bitmaps that still cannot be loaded arrive as null, and stickerSet is null for
	 * an index past the end.
	 */
	public void loadStickerSetImage(final int catId, final int inDensity, final int inTargetDensity,
			final DisplayMetrics displayMetrics, final StickerSetDownloadCallback callback) {
		executor.execute(new Runnable() {

			@Override
			public void run() {

				final StickerSet stickerSet = getStickerSet(catId);

				Bitmap enableBitmap = getBitmap(catId, PWEStickerManager.STICKERSET_NORMAL, inDensity, inTargetDensity);
				Bitmap disableBitmap = getBitmap(catId, PWEStickerManager.STICKERSET_INACTIVE, inDensity, inTargetDensity);
				try {
					if (enableBitmap == null || disableBitmap == null) {
						try {
							// 다운로드 요청..... 동기
							downloadStickerSetImageIfAbsent(catId);
						} finally {
							// 다시 로딩
							if (enableBitmap == null) {
								enableBitmap = getBitmap(catId, PWEStickerManager.STICKERSET_NORMAL, inDensity,
										inTargetDensity);
							}
							if (disableBitmap == null) {
								disableBitmap = getBitmap(catId, PWEStickerManager.STICKERSET_INACTIVE, inDensity,
										inTargetDensity);
							}
						}
					}
				} finally {
					// the callback is delivered even when the download fails
					final Bitmap finalEnableBitmap = enableBitmap;
					final Bitmap finalDisableBitmap = disableBitmap;

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.stickerSetImageLoaded(stickerSet, finalEnableBitmap, finalDisableBitmap);
						}
					});
				}
			}
		});
	}
}
