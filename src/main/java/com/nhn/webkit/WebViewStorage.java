/*
 * Holds the paths and size limits for HTML5 databases and the application cache. init replaces the
 * fixed paths with ones built from the package name and stores the application context, which the
 * low-space warning needs. getNewDBSize picks a new database quota from the free space, and
 * removeAllWebIcons clears icons through reflection.
 */
package com.nhn.webkit;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class WebViewStorage {

	private static Context mContext;
	static String PATH_HTML5_DB			= "/data/data/com.nhn.android.search/database";
	static String PATH_HTML5_APPCACHE	= "/data/data/com.nhn.android.search/cache";
	static long DEFAULT_DB_SIZE			= (8*1024*1024);	// 8MB
	static long DEFAULT_APPCACHE_SIZE	= (8*1024*1024);	// 8MB   Default size in other platform
	static long APPCACHE_MAXSIZE_PADDING	= (512*1024); 	// leave a minimal free space.

	/** return ApplicationCache size.
	 * always returns the default size (8MB)
	 * @param ctx
	 * @return new appcache size
	 */
	static long getAppCacheSize(Context ctx) {
		return DEFAULT_APPCACHE_SIZE;
	}
	
	static String getAppCachePath() {
		return PATH_HTML5_APPCACHE;
	}
	
	public static void init(Context ctx) {
		String packageName = ctx.getPackageName();
		if(packageName != null && packageName.length() >0 ) 
		{
			PATH_HTML5_DB = "/data/data/" + packageName  +"/database";
			PATH_HTML5_APPCACHE = "/data/data/" + packageName + "/cache";
		}
		// Until init runs, mContext is null and showWarning shows nothing.
		mContext = ctx.getApplicationContext();
	}

	/**
	 * If estimatedSize is at most 32 MB and the usable space exceeds twice that size, the quota
	 * becomes twice the estimate; for example, 5 MB with 100 MB free gives 10 MB. Otherwise
	 * totalSpaceQuota is returned unchanged, with a warning when space is short.
	 */
	public static long getNewDBSize(Context ctx, long estimatedSize, long spaceLeft, long totalSpaceQuota) {
		long dataSize = (new File(PATH_HTML5_DB)).getUsableSpace();
		long newTotalSize = totalSpaceQuota;
		if( estimatedSize <= (DEFAULT_DB_SIZE * 4) ) // 32MB
		{
			if (dataSize > (estimatedSize*2)) newTotalSize = estimatedSize*2;
			else showWarning();
		}
		return newTotalSize;
	}

	public static void removeAllWebIcons() {
		
		// Skipped for engine type NAVER_WEBVIEW.
		if(WebEngine.mEngineType == WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW) return;
		
		try
		{
		    Class<?> clazz;
			clazz = Class.forName("android.webkit.WebIconDatabase");
			// Both methods are looked up by reflection, so any missing class or method is ignored
			// in the catch below.
			Object invokeObject = clazz.getMethod("getInstance", (Class<?>[]) null).invoke(null,(Object[]) null);
			clazz.getDeclaredMethod("removeAllIcons", (Class<?>[]) null).invoke(invokeObject,(Object[]) null);
		} catch (Exception e) {
			// ignored
		}
	}
	
	static void showWarning() {
		if(mContext != null) Toast.makeText(mContext, "Storage space is not enough.", Toast.LENGTH_LONG).show();
	}
}
