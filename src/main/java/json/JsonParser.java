/*
 * Null-tolerant readers for org.json objects. Each method returns its fallback, or null, when the
 * object is null, the name is null or empty, or the lookup throws JSONException. In that last case
 * it also passes the exception to SafetyStackTracer.print under the tag JsonParser. Every typed
 * reader has the same guard, try and fallback shape. ReflectionJsonMapper uses them to fill
 * fields, so a change to these fallbacks changes the defaults that mapped objects receive.
 */
package json;

import android.text.TextUtils;

import com.navercorp.nid.log.SafetyStackTracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	/**
	 * Declared to return Object, so the result arrives as a boxed Boolean. Callers assigning to
	 * boolean rely on unboxing, and Field.set unboxes it for primitive fields.
	 */
	public static Object optBoolean(final JSONObject jsonObj, final String name, final boolean fallback)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return fallback;
		
		try
		{
			return jsonObj.getBoolean( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return fallback;
	}
	
	public static int optInt(final JSONObject jsonObj, final String name, final int fallback)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return fallback;
		
		try
		{
			return jsonObj.getInt( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return fallback;
	}
	
	/**
	 * Unlike the scalar readers, this has no fallback parameter. A null object, an empty name, a
	 * missing key or a value that is not an array all give null, so callers must handle null.
	 */
	public static JSONArray optJsonArray(final JSONObject jsonObj, final String name)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return null;
		
		try
		{
			return jsonObj.getJSONArray( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return null;
	}
	
	/**
	 * Returns null in the same cases as optJsonArray, including when the value exists but is not
	 * an object.
	 */
	public static JSONObject optJsonObject(final JSONObject jsonObj, final String name)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return null;
		
		try
		{
			return jsonObj.getJSONObject( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return null;
	}
	
	public static long optLong(final JSONObject jsonObj, final String name, final long fallback)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return fallback;
		
		try
		{
			return jsonObj.getLong( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return fallback;
	}
	
	public static double optDouble(final JSONObject jsonObj, final String name, final double fallback)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return fallback;
		
		try
		{
			return jsonObj.getDouble( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return fallback;
	}
	
	/**
	 * Delegates with a null fallback, so a missing key yields null rather than an empty string.
	 */
	public static String optString(final JSONObject jsonObj, final String name)
	{
		return optStringOrDefault( jsonObj, name, null );
	}
	
	public static String optStringOrDefault(final JSONObject jsonObj, final String name, final String fallback)
	{
		if( jsonObj == null || TextUtils.isEmpty( name ) ) return fallback;
		
		try
		{
			// getString converts non-string values to text, so a numeric value such as 5 comes
			// back as "5" instead of taking the fallback.
			return jsonObj.getString( name );
		} catch( final JSONException e ) {
			SafetyStackTracer.print( "JsonParser", e );
		}
		
		return fallback;
	}
}
