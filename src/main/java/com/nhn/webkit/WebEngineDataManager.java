/*
 * Keeps two web engines' stored data in step under a fixed app data path.
 * WebEngine.getEngineType() chooses the direction: cookies are read from the other engine's cookie
 * database and rebuilt into cookie strings for the cookie manager, and local storage rows for one
 * origin are copied from the current engine's directory into the other's. Expiry text is formatted
 * in GMT with the US locale. A generic table copier and a table-existence check use the same
 * SQLite helpers. The static fields are shared by every caller and can be changed from outside.
 */
package com.nhn.webkit;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nhn.android.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WebEngineDataManager
{
	public static String DATA_PATH					= "/data/data/com.nhn.android.search";
	public static String mUrlLog					= " none";
	public static boolean mClearPageOnError		= false;
	
	/**
	 * Index 0 and index 1 are the two engines' Local Storage directories, and syncLocalStorage
	 * indexes this array directly by engine type, so the type must be 0 or 1.
	 */
	public static String[] LSTORAGE_PATH = new String[] {
		DATA_PATH + "/app_webview/Local Storage", // android_webview
		DATA_PATH + "/app_content_shell/content_shell/Local Storage", // chromium
	};
	
	/**
	 * Adds days to the current time and formats the result as cookie expiry text; days=1825 gives
	 * a date about five years ahead, and the cast to int truncates values beyond the int range.
	 */
	public static String getExpire(long days) {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

		java.util.Calendar cal=java.util.GregorianCalendar.getInstance();		
		cal.setTime(new Date());
		cal.add(java.util.Calendar.DAY_OF_MONTH, (int) days);

		String date = sdf.format(cal.getTime());
	    return date+" GMT";
	}
	
	/**
	 * The input is read as milliseconds, and subtracting 369 years moves a count measured from an
	 * epoch 369 years before 1970 onto the Java epoch; syncCookie passes expires_utc/1000, so a
	 * microsecond count becomes milliseconds.
	 */
	public static String getExpireFromGregorianMill(long year_day)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		java.util.Calendar cal=java.util.GregorianCalendar.getInstance();
		cal.setTime(new java.sql.Timestamp(year_day));
		cal.add(java.util.Calendar.YEAR,-369); //because of different time format
		String gmt_date = sdf.format(cal.getTime());
		return gmt_date+" GMT";
	}

	public static boolean hasCustomErrorPage()
	{
		return mClearPageOnError;
	}

	
	/**
	 * @param oldDB : source db
	 * @param table : source table name
	 * @param newDB  : dest db 
	 * @param overwrite
	 */
    @SuppressLint("NewApi")
	public static int copyTable(Context context, SQLiteDatabase oldDB, String table, SQLiteDatabase newDB, boolean overwrite) {
    	// res is never changed, so the method returns 0 whether or not rows were copied.
    	int res=0;
    		// A missing source table copies nothing and gives no error.
    		if(isTableExist(oldDB, table)) {
    			Cursor cursor = oldDB.rawQuery("SELECT * FROM "+ table + ";", null);
    			
    			String[] columns = cursor.getColumnNames();
    			
    			cursor.moveToFirst();
    			while(cursor.isAfterLast() == false) {
    				
    				ContentValues values = new ContentValues(columns.length);
    				for(int i=0; i<columns.length; i++){
    					// The encrypted_value column is never copied.
    					if(columns[i].equals("encrypted_value")) continue;
    					int type = cursor.getType(i);
    					// Columns of null or float type match no case and are left out of the row,
    					// so they take the destination's defaults.
    					switch(type) {
    					case Cursor.FIELD_TYPE_STRING:
    						values.put(columns[i], cursor.getString(i));
    						break;
    					case Cursor.FIELD_TYPE_BLOB:
    						values.put(columns[i], cursor.getBlob(i));
    						break;
    					case Cursor.FIELD_TYPE_INTEGER:
    						values.put(columns[i], cursor.getLong(i));
    						break;
    					}
    				}
    				
    				newDB.insert(table, null, values);
    				cursor.moveToNext();
    			}
    			cursor.close();
    		}
    	return res;
    }
	
	
	/**
	 * Any exception from syncCookie is caught and printed, including the one thrown when the other
	 * engine's cookie file cannot be opened.
	 */
	public static void syncAll(Context ctx)
	{		
		try {
			syncCookie(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void syncCookie(Context ctx)
	{
		//remove old cookie
		CookieManager cm = CookieManager.getInstance();		
		// Existing cookies are cleared before the import, so only cookies copied from the other
		// engine remain.
		cm.removeAllCookie();
		
		SQLiteDatabase oldDB = null;

		// Reads the other engine's cookie file. If that file is absent, opening it throws;
		// syncAll catches this.
		if(WebEngine.getEngineType() == 0) 
		{
			// Engine type 0 reads the content_shell cookie file, and any other type reads the
			// app_webview one.
			oldDB = SQLiteDatabase.openDatabase(DATA_PATH +"/app_content_shell/Cookies", null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			oldDB = SQLiteDatabase.openDatabase(DATA_PATH +"/app_webview/Cookies", null, SQLiteDatabase.OPEN_READWRITE);
		}

		if(oldDB != null) {
			try {
			Cursor cursor = oldDB.rawQuery("SELECT * FROM cookies;", null);
			
			cursor.moveToFirst();		
			CookieTable oldCookies = new CookieTable(cursor);
			while(cursor.isAfterLast() == false)
			{
				oldCookies.setData(cursor);

				// Only rows with persistent equal to 1 are copied, so session cookies are dropped.
				if(oldCookies.persistent==1)
				{
					StringBuffer buffer = new StringBuffer(4096);
					buffer.append(oldCookies.name);
					buffer.append('=');
					buffer.append(oldCookies.value);
					

					buffer.append("; expires=");
					// SVC_LIST always gets a fresh five-year expiry instead of its stored one.
					if(oldCookies.name.equals("SVC_LIST")) {
						buffer.append(getExpire(1825));
					}
					else
					{
						buffer.append(getExpireFromGregorianMill(oldCookies.expires_utc/1000));
					}
					

					String urlPrefix;
					if(oldCookies.host_key.startsWith(".")) {
						buffer.append("; domain=");
						buffer.append(oldCookies.host_key);
						buffer.append("; path=");
						buffer.append(oldCookies.path);
						urlPrefix = "http://m"+oldCookies.host_key;
					} else {
						urlPrefix = "http://"+oldCookies.host_key;
						buffer.append("; path=/");
					}
					if(oldCookies.secure>0)
						buffer.append("; secure");
					if(oldCookies.httponly>0)
						buffer.append("; httpOnly");
					String out = buffer.toString();
					Logger.e("COOKIE", urlPrefix);
					cm.setCookie(urlPrefix, out);
					// A sync is requested after every cookie, not once at the end.
					CookieSyncManager.getInstance().sync();
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			} finally {
			// The finally block closes the database even when reading a row throws.
			oldDB.close();
			}
			
			//give time to sync cookie
			try {
				// Waits 500 ms after the database is closed, before the method returns.
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	public static boolean isTableExist(SQLiteDatabase db, String table){

		boolean bExist = false;
		// Counts sqlite_master entries whose type is table and whose name matches; the name is
		// bound as a parameter.
		String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' and name=?";
		try{
			Cursor found = db.rawQuery(sql, new String[] { table });
			if(found != null && found.moveToFirst() == true && found.getCount()>0) {
				if (found.getInt(0) >0) 	bExist = true;
				
			}
			found.close();
		}catch(Exception e)
		{
			// A failed query is printed and reported as a missing table.
			e.printStackTrace();
		}
		return bExist;
	}

	
	public static void syncLocalStorage(Context ctx) 
	{
		// The source is the current engine's directory; (type + 1) % 2 maps 0 to 1 and 1 to 0 to
		// pick the destination.
		String localStoragePath = LSTORAGE_PATH[WebEngine.getEngineType()];
		String oldStoragePath = LSTORAGE_PATH[(WebEngine.getEngineType() + 1) % 2];
		
		// localstorage database name
		String origURL = "http_m.search.naver.com_0.localstorage";
		SQLiteDatabase newSDB = null;
		SQLiteDatabase oldSDB = null;
		
		SQLiteStatement sql = null;

		// Nothing happens when the source database file for this origin is absent.
		if(!(new File(localStoragePath + "/" + origURL).exists()))
		{
			return;
		}
		// Creates the destination directory so openOrCreateDatabase can create the file there.
		new File(oldStoragePath).mkdirs();
		
		newSDB = ctx.openOrCreateDatabase(localStoragePath + "/" + origURL, Context.MODE_PRIVATE, null);
		oldSDB = ctx.openOrCreateDatabase(oldStoragePath + "/" + origURL, Context.MODE_PRIVATE, null);

		String table = "ItemTable";
		// A source without ItemTable closes both databases and leaves the destination file empty.
		if(!isTableExist(newSDB, table))
		{
			closeLocalStorageDB(newSDB, oldSDB);
			return;
		}
		
		// A duplicate key replaces the older row, and a null value makes the insert fail.
		String CREATE_ITEM_TABLE =
	            "CREATE TABLE IF NOT EXISTS " + table + " (" +
	            "key TEXT UNIQUE ON CONFLICT REPLACE, " +
	            "value BLOB NOT NULL ON CONFLICT FAIL)";
	
		oldSDB.execSQL(CREATE_ITEM_TABLE);
		// remove previous data.
		oldSDB.delete(table, "1", null);
		
		Cursor cursor = newSDB.rawQuery("SELECT * FROM " + table + ";", null);
		cursor.moveToFirst();

		while(cursor.isAfterLast() == false)
		{
			// Column 0 is read as the key and column 1 as the value blob, following ItemTable's
			// column order.
			String key = cursor.getString(0);
			byte[] value = cursor.getBlob(1);

			try {
				// Failures while logging the value are caught so they do not stop the copy.
				Logger.d("HHTP", new String(value));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A new statement is compiled and closed for each row.
			sql = oldSDB.compileStatement("INSERT OR REPLACE INTO "+ table + "(key,value) VALUES(?,?); ");

			sql.bindString(1, key);
			sql.bindBlob(2, value);
			sql.executeInsert();
			sql.close();
			cursor.moveToNext();
		}
		cursor.close();
		closeLocalStorageDB(newSDB, oldSDB);
	}

	static void closeLocalStorageDB(SQLiteDatabase newDB, SQLiteDatabase oldDB)
	{
		// Null or already closed handles are skipped, so this can run on any early-exit path.
		if (newDB != null && newDB.isOpen() == true)  newDB.close();
		if (oldDB != null && oldDB.isOpen() == true)  oldDB.close();
	}

}
